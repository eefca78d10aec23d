DELETE FROM site;
DELETE FROM unitofmeasure;
DELETE FROM itemgroup;
DELETE FROM item;
DELETE FROM itemunit;
DELETE FROM itemitem;
DELETE FROM receivingsummary;
DELETE FROM receiving;
DELETE FROM receivingreturn;
DELETE FROM receivingreturndetail;
DELETE FROM withdrawalsummary;
DELETE FROM withdrawal;
DELETE FROM withdrawalreturn;
DELETE FROM withdrawalreturndetail;
DELETE FROM salesordersummary;
DELETE FROM salesorder;
DELETE FROM transfersummary;
DELETE FROM transfer;
INSERT INTO site VALUES ('S1', 'Main'), ('S2', 'Branch'), ('S3', 'Empty');
INSERT INTO unitofmeasure VALUES ('BOX', 'Box'), ('PC', 'Piece');
INSERT INTO itemgroup VALUES ('G1', 'Acme', 1), ('G2', 'Office', 0);
-- A1 is kept in boxes of 12 pieces; K1 is a kit of 2 A2; N1's group is not stocked; X1 is inactive.
INSERT INTO item VALUES ('A1', 'Alpha', 'Alpha widget', 'G1', 'BOX', 'A'), ('A2', 'Beta', 'O''Brien bolt', 'G1', 'BOX', 'A'),
  ('Z1', 'Zero', 'Zero nut', 'G1', 'BOX', 'A'), ('K1', 'Kit', 'Bolt kit', 'G1', 'BOX', 'A'),
  ('N1', 'Paper', 'Paper', 'G2', 'BOX', 'A'), ('X1', 'Old', 'Old part', 'G1', 'BOX', 'I');
INSERT INTO itemunit VALUES ('A1', 'PC', 12);
INSERT INTO itemitem VALUES ('K1', 'A2', 2);
INSERT INTO receivingsummary VALUES ('R1', '2026-01-01', 'S1');
INSERT INTO receiving VALUES (1, 'R1', 'A1', 10, 'BOX'), (2, 'R1', 'A2', 4, 'BOX'), (3, 'R1', 'Z1', 5, 'BOX'),
  (4, 'R1', 'K1', 3, 'BOX'), (5, 'R1', 'N1', 7, 'BOX'), (6, 'R1', 'X1', 7, 'BOX');
INSERT INTO receivingreturn VALUES ('RR1', '2026-01-02', 'S1');
INSERT INTO receivingreturndetail VALUES ('RR1', 1, 1);
INSERT INTO withdrawalsummary VALUES ('W1', '2026-01-03', 'WD'), ('W2', '2026-01-04', 'QT');
INSERT INTO withdrawal VALUES (1, 'W1', 'A1', 24, 'PC', 'S1'), (2, 'W1', 'Z1', 5, 'BOX', 'S1'), (3, 'W2', 'A1', 5, 'BOX', 'S1');
INSERT INTO salesordersummary VALUES ('SO1', '2026-01-05', 'S1'), ('SO2', '2026-01-06', 'S1');
INSERT INTO salesorder VALUES ('SO1', 'A1', 4, 1), ('SO2', 'A1', 2, 2);
INSERT INTO withdrawalreturn VALUES ('WR1', '2026-01-07', 'S1');
INSERT INTO withdrawalreturndetail VALUES ('WR1', 1, 12);
INSERT INTO transfersummary VALUES ('T1', '2026-01-08', 'S1', 'S2'), ('T2', '2026-01-09', 'S2', 'S1');
INSERT INTO transfer VALUES ('T1', 'A1', 2, 'BOX'), ('T2', 'A1', 6, 'PC');
