-- Tables read by the inventory report forms. Safe to load again: tables are created only
-- when absent, and the single system row only when the table is empty.
CREATE TABLE IF NOT EXISTS system (
    CompanyName VARCHAR(100)
);
INSERT INTO system (CompanyName) SELECT 'Company' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM system);

CREATE TABLE IF NOT EXISTS site (
    SiteCode VARCHAR(20) PRIMARY KEY,
    SiteDesc VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS unitofmeasure (
    UnitOfMeasureCode VARCHAR(20) PRIMARY KEY,
    UnitOfMeasureDesc VARCHAR(100)
);

-- Inventory above 0 marks a group whose items are kept in stock.
CREATE TABLE IF NOT EXISTS itemgroup (
    ItemGroupCode VARCHAR(20) PRIMARY KEY,
    ItemGroupDesc VARCHAR(100),
    Inventory INT NOT NULL DEFAULT 0
);

-- Status 'A' is an active item.
CREATE TABLE IF NOT EXISTS item (
    ItemCode VARCHAR(20) PRIMARY KEY,
    ItemDesc VARCHAR(100),
    ItemSpecs VARCHAR(255),
    ItemGroupCode VARCHAR(20),
    BuyUnit VARCHAR(20),
    Status CHAR(1) NOT NULL DEFAULT 'A'
);

-- Conversion: how many of this use unit make one buy unit.
CREATE TABLE IF NOT EXISTS itemunit (
    ItemCode VARCHAR(20),
    UnitOfMeasureCode VARCHAR(20),
    Conversion DOUBLE,
    PRIMARY KEY (ItemCode, UnitOfMeasureCode)
);

-- One Item1 (a kit) holds Quantity of Item2.
CREATE TABLE IF NOT EXISTS itemitem (
    Item1 VARCHAR(20),
    Item2 VARCHAR(20),
    Quantity DOUBLE,
    PRIMARY KEY (Item1, Item2)
);

CREATE TABLE IF NOT EXISTS receivingsummary (
    ReceivingNo VARCHAR(20) PRIMARY KEY,
    ReceivingDate DATE,
    ReceivingSite VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS receiving (
    ReceivingID INT AUTO_INCREMENT PRIMARY KEY,
    ReceivingNo VARCHAR(20),
    ItemCode VARCHAR(20),
    ReceivedQuantity DOUBLE,
    ReceivingUnit VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS receivingreturn (
    ReturnNo VARCHAR(20) PRIMARY KEY,
    ReturnDate DATE,
    SiteCode VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS receivingreturndetail (
    ReturnNo VARCHAR(20),
    ReceivingID INT,
    Quantity DOUBLE
);

-- TypeCode 'QT' is no stock movement.
CREATE TABLE IF NOT EXISTS withdrawalsummary (
    WithdrawalNo VARCHAR(20) PRIMARY KEY,
    WithdrawalDate DATE,
    TypeCode VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS withdrawal (
    WithdrawalID INT AUTO_INCREMENT PRIMARY KEY,
    WithdrawalNo VARCHAR(20),
    ItemCode VARCHAR(20),
    ReleasedQuantity DOUBLE,
    Unit VARCHAR(20),
    SiteCodeDetail VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS withdrawalreturn (
    ReturnNo VARCHAR(20) PRIMARY KEY,
    ReturnDate DATE,
    SiteCode VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS withdrawalreturndetail (
    ReturnNo VARCHAR(20),
    WithdrawalID INT,
    Quantity DOUBLE
);

CREATE TABLE IF NOT EXISTS salesordersummary (
    SalesOrderNo VARCHAR(20) PRIMARY KEY,
    OrderDate DATE,
    SiteCode VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS salesorder (
    SalesOrderNo VARCHAR(20),
    ItemCode VARCHAR(20),
    OrderQuantity DOUBLE,
    ReceivedQuantity DOUBLE
);

-- Stock moves from SiteCode1 to SiteCode2.
CREATE TABLE IF NOT EXISTS transfersummary (
    TransferNo VARCHAR(20) PRIMARY KEY,
    TransferDate DATE,
    SiteCode1 VARCHAR(20),
    SiteCode2 VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS transfer (
    TransferNo VARCHAR(20),
    ItemCode VARCHAR(20),
    Quantity DOUBLE,
    TransferUnit VARCHAR(20)
);
