/*
 * Shows stock on hand per active item for one chosen site, as a filterable table with a running
 * total. Choosing a site in the lookup fires an "entity" property change, and that runs loadData.
 * loadData builds one SQL query that nets receipts, returns, withdrawals, open sales order
 * quantities and transfers for the site, loads the result into the table, then refilters and
 * retotals it. After every filter pass, the total field sums column 4 of the visible rows. Buttons
 * copy the table, print the filtered rows as the "Inventory" report, or open a stock card or
 * all-sites stock dialog for the selected row.
 */
package form.report;

import common.ReportLoader;

import entity.Site;

import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

import lookup.InventoryDialog;
import lookup.StockCardDialog;

import net.sf.jasperreports.engine.JRException;

/**
 * Report window built on BaseReport, which receives this window's table, entity manager and filter
 * controls in the constructor and supplies copyToClipboard, getResultSet, quantityRenderer and the
 * base filter step.
 */
public class Inventory extends BaseReport {

    /**
     * initComponents must run first, because it creates the components and the entity manager that
     * the setBase calls hand over; before it, those fields are null. The table stays empty until a
     * site is picked, since loadData runs only from the listener.
     */
    public Inventory() {
        initComponents();
        
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterButton(filterButton);
        setBaseFilterField(filterField);
        siteCodeField.addPropertyChangeListener(new PropertyChangeListener(){

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Only a change of the "entity" property reloads the table; any other property
                // change the lookup fires is ignored.
                if (evt.getPropertyName().equals("entity"))
                    loadData();
            }
            
        });
        
    }

    private void initComponents() {

        // At design time no database is opened. At run time each new window builds its own factory
        // and entity manager from the persistence unit "PU", which the dialogs below reuse.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        summaryOrDetail = new javax.swing.ButtonGroup();
        meatOrSupplies = new javax.swing.ButtonGroup();
        jScrollPane1 = new javax.swing.JScrollPane();
        resultTable = new control.ResultSetTable();
        copyButton = new javax.swing.JButton();
        printButton = new javax.swing.JButton();
        filterField = new javax.swing.JTextField();
        filterButton = new javax.swing.JButton();
        totalField = new javax.swing.JFormattedTextField();
        jLabel1 = new javax.swing.JLabel();
        siteCodeField = new lookup.BaseLookup();
        jLabel2 = new javax.swing.JLabel();
        viewStockCardButton = new javax.swing.JButton();
        viewTotalStocks = new javax.swing.JButton();
        includeZerosField = new javax.swing.JCheckBox();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        resultTable.setAutoCreateRowSorter(true);
        // Empty placeholder model; the real columns and rows arrive with each loadResultSet call
        // in loadData.
        resultTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        copyButton.setText("Copy");
        copyButton.setName("copyButton"); // NOI18N
        copyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        filterField.setName("filterField"); // NOI18N

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        totalField.setEditable(false);
        // Shows the summed quantity with grouping and two decimals, so a total of 1234.5 appears
        // as "1,234.50"; the field is read-only and is only ever set by refreshTotal.
        totalField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        totalField.setName("totalField"); // NOI18N

        jLabel1.setText("Total Quantity:");
        jLabel1.setName("jLabel1"); // NOI18N

        // With the Site lookup type, getEntity returns the Site that loadData casts and reads the
        // site code from.
        siteCodeField.setLookupType(lookup.BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        jLabel2.setText("Site:");
        jLabel2.setName("jLabel2"); // NOI18N

        viewStockCardButton.setMnemonic('V');
        viewStockCardButton.setText("View Stock Card");
        viewStockCardButton.setName("viewStockCardButton"); // NOI18N
        viewStockCardButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewStockCardButtonActionPerformed(evt);
            }
        });

        // Alt+T opens the all-sites view, just as Alt+V opens the stock card and Alt+F runs the
        // filter.
        viewTotalStocks.setMnemonic('t');
        viewTotalStocks.setText("View Total Stocks (All Warehouses)");
        viewTotalStocks.setName("viewTotalStocks"); // NOI18N
        viewTotalStocks.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewTotalStocksActionPerformed(evt);
            }
        });

        includeZerosField.setText("Include Zeros");
        includeZerosField.setName("includeZerosField"); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 955, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(viewStockCardButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(viewTotalStocks)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(totalField, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(siteCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 345, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(includeZerosField)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(copyButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printButton))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(filterField)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(copyButton)
                        .addComponent(printButton)
                        .addComponent(includeZerosField))
                    .addComponent(siteCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(filterField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 379, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(totalField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(viewStockCardButton)
                    .addComponent(viewTotalStocks))
                .addContainerGap())
        );

        // Gives the "Site:" label and the lookup the same height, so they line up in the top row.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel2, siteCodeField});

        pack();
    }

    /**
     * Copying is done entirely by BaseReport's copyToClipboard, working on the table passed to
     * setBaseTable.
     */
    private void copyButtonActionPerformed(java.awt.event.ActionEvent evt) {                                           
        copyToClipboard();
    }                                          

    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {                                            
        try {
            // Passes the filtered model, so the printed report holds only the rows the filter left
            // visible. A JRException is shown as a message dialog; any other exception is not
            // caught here.
            ReportLoader.loadReport("Inventory", resultTable.getFilteredModel());
        }catch (JRException ex) {

            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }                                           

    private void viewStockCardButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // With no row selected, getSelectedRow returns -1 and the button does nothing.
        if (resultTable.getSelectedRow() != -1) {
        // Column 1 is the trimmed item code from the query's 'Code' column. The columns follow the
        // SELECT order: 0 Brand, 1 Code, 2 Group, 3 Description, 4 Qty and so on.
        String itemCode = resultTable.getValueAt(resultTable.getSelectedRow(), 1).toString();
        // siteCode is the site last loaded by loadData, so the stock card matches the site whose
        // rows are shown. The dialog has no owner frame and shares this window's entity manager.
        StockCardDialog dialog = new StockCardDialog(null, siteCode, itemCode, entityManager);
        Point p = viewStockCardButton.getLocationOnScreen();
        // Puts the dialog's bottom edge 5 pixels above the button, using the height the dialog has
        // after construction. For example, a button top at y=700 and a dialog height of 300 give
        // y=395.
        p.move(p.x, p.y - dialog.getHeight() - 5);
        dialog.setLocation(p);
        dialog.loadData();
        dialog.setVisible(true);
        }
    }

    private void viewTotalStocksActionPerformed(java.awt.event.ActionEvent evt) {
        if (resultTable.getSelectedRow() != -1) {
        String itemCode = resultTable.getValueAt(resultTable.getSelectedRow(), 1).toString();
        // Column 3 is the 'Description' column, taken from ItemSpecs, and is passed along with the
        // code for the dialog to show.
        String itemDesc = resultTable.getValueAt(resultTable.getSelectedRow(), 3).toString();
        InventoryDialog dialog = new InventoryDialog(null, itemCode, itemDesc, entityManager);
        // This also anchors on the stock card button, so both dialogs open at the same spot above
        // it.
        Point p = viewStockCardButton.getLocationOnScreen();
        p.move(p.x, p.y - dialog.getHeight() - 5);
        dialog.setLocation(p);
        dialog.loadData();
        dialog.setVisible(true);
        }
    }

    /**
     * Adds up the totalColIndex cell of every row the table currently reports through getRowCount,
     * counting null cells as 0. Each non-null cell is cast to Double, so that column must hold
     * Double values.
     */
    private void refreshTotal() {
        double total = 0;

        if (resultTable.getRowCount() > 0) {
            for (int i=0; i<resultTable.getRowCount(); i++) {
                total += (Double)(resultTable.getValueAt(i, totalColIndex) == null ? 0d : resultTable.getValueAt(i, totalColIndex) );

            }
        }
        totalField.setValue(total);
    }

    /**
     * The base filter runs first, so the total is then summed over only the rows still visible.
     * loadData calls this with a null event.
     */
    @Override
    protected void performFilter(java.awt.event.ActionEvent evt) {
        super.performFilter(evt);
            refreshTotal();
    }

    // Escapes a value for use inside a single-quoted SQL literal.
    private static String escapeSql(String value) {
        if (value == null) return null;
        // Backslashes are doubled before quotes are doubled, so the backslashes added in the first
        // step are never touched again; for example a'b\c becomes a''b\\c.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Index of the column that refreshTotal sums. It is -1 until a site has been loaded, and 4,
     * the whole buy-unit quantity column, after that.
     */
    int totalColIndex = -1;
    private void loadData() {
        if (siteCodeField.getEntity() != null) {
            String site = ((Site)siteCodeField.getEntity()).getSiteCode();
            // Kept in a field so the stock card button can pass the displayed site later.
            siteCode = site;
            // The site code is put straight into the SQL text in seven places, once per branch of
            // the union, so it is escaped once here and reused.
            String siteSql = escapeSql(site);
            
            // Each branch of the union sums one kind of movement, signed for the site, per item
            // and unit. The outer select converts each unit row to buy units by dividing by
            // Conversion and splits the result into whole units and a remainder. Example: 3 buy
            // units plus 30 units at Conversion 12 make 3 + 2.5 = 5.5, so Qty is FLOOR 5 and the
            // remainder is 0.5 * 12 = 6 use units. Negative sums are rounded toward zero with CEIL
            // instead.
            StringBuilder sb = new StringBuilder();
            
            // Records whether this method opened the transaction, so that only such a transaction
            // is ended below. A transaction the caller already has open is reused and left as it
            // is.
            boolean close = false;
            if (!entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().begin();
                close = true;
            }
            // Quantity is split into whole buy units and the remainder in the use unit
            sb.append("    SELECT ItemGroupDesc 'Brand' ")
                    .append(" \t\t ,TRIM(item.ItemCode) 'Code' ")
                    .append("          ,ItemDesc 'Group' ")
                    .append("          ,ItemSpecs 'Description' ")
                    .append("          ,CASE WHEN SUM(CASE WHEN Unit = BuyUnit THEN Quantity ELSE (Quantity/itemunit.Conversion) END) > 0 ")
                    .append("                THEN FLOOR(SUM(CASE WHEN Unit = BuyUnit THEN Quantity ELSE (Quantity/itemunit.Conversion) END)) ")
                    .append("                ELSE CEIL(SUM(CASE WHEN Unit = BuyUnit THEN Quantity ELSE (Quantity/itemunit.Conversion) END)) END 'Qty' ")
                    .append("          ,BuyUnit ")
                    .append("          ,MOD(SUM(CASE WHEN Unit = BuyUnit THEN Quantity ELSE (Quantity/itemunit.Conversion) END),1) * itemunit.Conversion ")
                    .append("          ,CASE WHEN MOD(SUM(CASE WHEN Unit = BuyUnit THEN Quantity ELSE (Quantity/itemunit.Conversion) END),1) * itemunit.Conversion > 0 ")
                    .append("                THEN FLOOR(MOD(SUM(CASE WHEN Unit = BuyUnit THEN Quantity ELSE (Quantity/itemunit.Conversion) END),1) * itemunit.Conversion) ")
                    .append("                ELSE CEIL(MOD(SUM(CASE WHEN Unit = BuyUnit THEN Quantity ELSE (Quantity/itemunit.Conversion) END),1) * itemunit.Conversion) END 'Qty' ")
                    .append("          ,itemunit.UnitOfMeasureCode 'UseUnit' ");
            // Net movements per item and unit for the selected site
                    sb.append(" \t FROM item ")
                    .append("      JOIN  ")
                    .append("   (SELECT SUM(ReceivedQuantity) AS ' Quantity' ")
                    .append(" \t\t ,receiving.ItemCode AS ' Item'  ")
                    .append("          ,ReceivingUnit AS 'Unit'  ")
                    .append("      FROM receiving   ")
                    .append(" \t JOIN receivingsummary   ")
                    .append("        ON receivingsummary.ReceivingNo = receiving.ReceivingNo   ")
                    .append("     WHERE ReceivingSite = '").append(siteSql).append("'  ")
                    .append("  GROUP BY ItemCode, ReceivingUnit  ")
                    .append(" UNION ALL  ")
                    .append("    SELECT SUM(Quantity) * -1  ")
                    .append("          ,item.ItemCode  ")
                    .append("          ,ReceivingUnit  ")
                    .append("      FROM receivingreturndetail   ")
                    .append("      JOIN receiving   ")
                    .append("        ON receiving.ReceivingID = receivingreturndetail.ReceivingID   ")
                    .append("      JOIN receivingreturn   ")
                    .append("        ON receivingreturn.ReturnNo = receivingreturndetail.ReturnNo   ")
                    .append("      JOIN item  ")
                    .append("        ON item.ItemCode = receiving.ItemCode  ")
                    .append(" \tWHERE SiteCode = '").append(siteSql).append("'  ")
                    .append("  GROUP BY item.ItemCode, ReceivingUnit  ")
                    .append(" UNION ALL  ")
                    .append("    SELECT SUM(ReleasedQuantity) * -1  ")
                    .append("          ,ItemCode   ")
                    .append("          ,Unit  ")
                    .append("      FROM withdrawal   ")
                    .append("      JOIN withdrawalsummary   ")
                    .append("        ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo   ")
                    .append("     WHERE TypeCode <> 'QT'   ")
                    .append(" \t  AND SiteCodeDetail = '").append(siteSql).append("'  ")
                    .append("  GROUP BY ItemCode, Unit  ")
                    .append(" UNION ALL  ")
                    .append("    SELECT SUM(OrderQuantity - ReceivedQuantity) * -1  ")
                    .append("          ,item.ItemCode   ")
                    .append("          ,BuyUnit  ")
                    .append("      FROM salesorder   ")
                    .append("      JOIN salesordersummary   ")
                    .append("        ON salesordersummary.SalesOrderNo = salesorder.SalesOrderNo   ")
                    .append(" LEFT JOIN item  ")
                    .append("        ON item.ItemCode = salesorder.ItemCode  ")
                    .append(" \tWHERE SiteCode = '").append(siteSql).append("'  ")
                    .append("       AND OrderQuantity - ReceivedQuantity > 0  ")
                    .append("  GROUP BY item.ItemCode, BuyUnit  ")
                    .append(" UNION ALL  ")
                    .append("    SELECT SUM(Quantity)  ")
                    .append("          ,item.ItemCode   ")
                    .append("          ,Unit  ")
                    .append("      FROM withdrawalreturndetail   ")
                    .append("      JOIN withdrawal   ")
                    .append("        ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID   ")
                    .append("      JOIN withdrawalreturn   ")
                    .append("        ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo   ")
                    .append("      JOIN item  ")
                    .append("        ON item.ItemCode = withdrawal.ItemCode  ")
                    .append("     WHERE SiteCode = '").append(siteSql).append("'  ")
                    .append("  GROUP BY item.ItemCode, Unit  ")
                    .append(" UNION ALL  ")
                    .append("    SELECT SUM(Quantity) * -1  ")
                    .append("          ,item.ItemCode   ")
                    .append("          ,TransferUnit  ")
                    .append("      FROM transfer   ")
                    .append("      JOIN transfersummary   ")
                    .append("        ON transfersummary.TransferNo = transfer.TransferNo   ")
                    .append("      JOIN item  ")
                    .append(" \t   ON item.ItemCode = transfer.ItemCode  ")
                    .append("     WHERE SiteCode1 = '").append(siteSql).append("'  ")
                    .append("  GROUP BY item.ItemCode, TransferUnit  ")
                    .append(" UNION ALL  ")
                    .append("    SELECT SUM(Quantity)  ")
                    .append("          ,item.ItemCode   ")
                    .append("          ,TransferUnit  ")
                    .append("      FROM transfer   ")
                    .append("      JOIN transfersummary   ")
                    .append("        ON transfersummary.TransferNo = transfer.TransferNo   ")
                    .append("      JOIN item  ")
                    .append("        ON item.ItemCode = transfer.ItemCode  ")
                    .append("     WHERE SiteCode2 = '").append(siteSql).append("'  ")
                    .append("  GROUP BY item.ItemCode, TransferUnit ")
                    .append("  ORDER BY 2)  AS `inventory`   ");

                    // The derived table's columns are named by the first SELECT in the union, so
                    // every branch's rows are read as Quantity, Item and Unit.
                    sb.append("       ON inventory.Item = item.ItemCode ");
                    // A movement row joins only if its unit is the item's buy unit or an item unit
                    // with Conversion greater than 1. Rows in any other unit are left out of every
                    // sum.
                    sb.append("\t  AND (inventory.Unit IN (SELECT itemunit.UnitOfMeasureCode FROM itemunit WHERE itemunit.ItemCode = inventory.Item and itemunit.Conversion > 1) or inventory.Unit = item.BuyUnit) ");
                    // LEFT JOIN so a row still joins when no itemunit row matches its unit, as can
                    // happen with the buy unit. That is harmless in the per-row CASE, because
                    // buy-unit rows never use Conversion.
                    sb.append(" LEFT JOIN itemunit ");
                    sb.append("        ON itemunit.ItemCode = item.ItemCode ");
                    sb.append("       AND itemunit.UnitOfMeasureCode = inventory.Unit ");
                    // Inner joins, so an item appears only if its group exists and satisfies
                    // Inventory > 0. The WHERE clause then keeps only items whose Status is 'A'.
                    sb.append("      JOIN itemgroup  ")
                    .append("        ON itemgroup.ItemGroupCode = item.ItemGroupCode  ")
                    .append(" \t  AND Inventory > 0  ")
                    .append("      JOIN system  ")
                    .append("        ON 1 = 1 ")
                    .append("     WHERE item.Status = 'A'  ");

            // The filter text is matched as a substring of brand, item code or specs, so "ab"
            // becomes LIKE '%ab%'. escapeSql leaves % and _ as they are, so typed ones act as
            // wildcards.
            if (filterField.getText() != null && !filterField.getText().isEmpty()) {
                String filter = escapeSql(filterField.getText());
                sb.append("  AND (ItemGroupDesc LIKE '%").append(filter).append("%' ")
                        .append("   OR item.ItemCode LIKE '%").append(filter).append("%' ")
                        .append("   OR ItemSpecs LIKE '%").append(filter).append("%') ");
            }

            // Grouping on the item code alone merges all of an item's unit rows into one result
            // row, which is what lets the SUMs above add buy units and converted use units
            // together.
            sb.append("  GROUP BY item.ItemCode  ");
            
            // Without "Include Zeros", items whose summed Quantity is 0 or null are dropped. This
            // check adds the raw per-unit quantities without converting them to buy units.
            if (!includeZerosField.isSelected()) {
                sb.append("    HAVING IFNULL(SUM(Quantity),0) <> 0  ");
            }
            
            // The SQL is run by BaseReport's getResultSet, and the table's columns are rebuilt
            // from the result, which is why the renderer and widths are set again after every
            // load.
            resultTable.loadResultSet(getResultSet(sb.toString()));
            
            // The query only reads, so a transaction opened here is rolled back rather than
            // committed.
            if (close) entityManager.getTransaction().rollback();

            // Column 4 is the whole buy-unit Qty. Pointing totalColIndex at it means the total
            // adds up whole buy units and leaves out the use-unit remainder.
            resultTable.getColumnModel().getColumn(4).setCellRenderer(quantityRenderer);
            totalColIndex = 4;
            resultTable.getColumnModel().getColumn(1).setPreferredWidth(100);
            resultTable.getColumnModel().getColumn(3).setPreferredWidth(500);
            // Hide the Group column
            resultTable.getColumnModel().getColumn(2).setWidth(0);
            // Setting the minimum and maximum widths to 0 as well keeps the column collapsed when
            // the table is resized. The column stays in the model, so the indexes 3 and 4 used
            // above and in the dialogs stay valid.
            resultTable.getColumnModel().getColumn(2).setMinWidth(0);
            resultTable.getColumnModel().getColumn(2).setMaxWidth(0);


            // Reapplies whatever filter BaseReport keeps on the table to the fresh rows and then
            // refreshes the total through the override above.
            performFilter(null);
        } else {
            // With no site selected, the table is cleared, and so is its total.
            resultTable.loadResultSet(null);
            // With zero rows the summing loop never runs, so 0 is shown even before any load has
            // set totalColIndex.
            refreshTotal();
        }
    }
    /**
     * One entity manager serves this window's queries and both lookup dialogs.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.ButtonGroup meatOrSupplies;
    private javax.swing.JButton copyButton;
    private javax.swing.JButton filterButton;
    private javax.swing.JTextField filterField;
    private javax.swing.JCheckBox includeZerosField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton printButton;
    private control.ResultSetTable resultTable;
    private lookup.BaseLookup siteCodeField;
    private javax.swing.ButtonGroup summaryOrDetail;
    private javax.swing.JFormattedTextField totalField;
    /**
     * Null until a site is loaded; the stock card dialog receives whatever value is here when the
     * button is pressed.
     */
    String siteCode = null;
    private javax.swing.JButton viewStockCardButton;
    private javax.swing.JButton viewTotalStocks;
    // End of variables declaration                   
}
