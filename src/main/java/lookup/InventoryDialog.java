/*
 * Shows one item's net stock at each site in a modal dialog: loadData wraps StockCardDialog's
 * movement union in a query grouped by site and hands it to BaseReport.loadTable.
 */
package lookup;

import control.ResultSetTable;

import form.report.BaseReport;

import java.awt.Frame;

import javax.persistence.EntityManager;
import javax.swing.JDialog;

/**
 * Lists every site with one item's net stock there, in the item's buy unit.
 */
public class InventoryDialog extends JDialog {

    private final String itemCode;
    private final EntityManager entityManager;
    private final ResultSetTable resultTable = new ResultSetTable();

    public InventoryDialog(Frame parent, String itemCode, String itemDesc, EntityManager entityManager) {
        super(parent, "Total Stocks: " + itemCode + " - " + itemDesc, true);
        this.itemCode = itemCode;
        this.entityManager = entityManager;
        StockCardDialog.initComponents(this, resultTable);
    }

    /**
     * Every site is listed because site is the outer table, and a site with no movements gets 0
     * through IFNULL. All eight parameters are the item code: one for the item join and seven for
     * the union. For A1 the tests expect S1 3.5, S2 1.5 and S3 0.0, fractions kept.
     */
    public void loadData() {
        // A movement in another unit than the buy unit is divided by that unit's Conversion.
        BaseReport.loadTable(resultTable, entityManager, this,
                "   SELECT site.SiteCode 'Site', SiteDesc 'Description' "
                + "        ,IFNULL(SUM(CASE WHEN MoveUnit = BuyUnit THEN MoveQuantity ELSE MoveQuantity / Conversion END), 0) 'Qty' "
                + "        ,BuyUnit 'Unit' "
                + "    FROM site "
                + "    JOIN item ON item.ItemCode = ? "
                + "LEFT JOIN (" + StockCardDialog.MOVEMENTS_SQL + ") AS movements ON MoveSite = site.SiteCode "
                + "LEFT JOIN itemunit ON itemunit.ItemCode = item.ItemCode AND UnitOfMeasureCode = MoveUnit "
                + "GROUP BY site.SiteCode, SiteDesc, BuyUnit "
                + "ORDER BY site.SiteCode",
                itemCode, itemCode, itemCode, itemCode, itemCode, itemCode, itemCode, itemCode);
    }
}
