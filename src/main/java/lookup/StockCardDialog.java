/*
 * Shows the stock movements of one item at one site in a modal dialog. MOVEMENTS_SQL unions seven
 * movement sources, each taking the item code once. This dialog and InventoryDialog both wrap it:
 * here it is filtered by site and sorted, and there it is summed per site. initComponents is also
 * shared, so both dialogs build their table the same way before loadData fills it through
 * BaseReport.loadTable.
 */
package lookup;

import control.ResultSetTable;

import form.report.BaseReport;

import java.awt.Dimension;
import java.awt.Frame;

import javax.persistence.EntityManager;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * Lists each stock movement of one item at one site, oldest first.
 */
public class StockCardDialog extends JDialog {

    /**
     * Every movement of the item given by the seven parameters, from the sources that the
     * Inventory report sums, signed as they count: MoveDate, MoveType, MoveNo, MoveSite,
     * MoveQuantity and MoveUnit.
     */
    static final String MOVEMENTS_SQL =
              "   SELECT ReceivingDate AS MoveDate, 'Receiving' AS MoveType, receiving.ReceivingNo AS MoveNo "
            + "         ,ReceivingSite AS MoveSite, ReceivedQuantity AS MoveQuantity, ReceivingUnit AS MoveUnit "
            + "     FROM receiving "
            + "     JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo "
            + "    WHERE ItemCode = ? "
            + "UNION ALL "
            + "   SELECT ReturnDate, 'Receiving Return', receivingreturn.ReturnNo "
            + "         ,SiteCode, -receivingreturndetail.Quantity, ReceivingUnit "
            + "     FROM receivingreturndetail "
            + "     JOIN receiving ON receiving.ReceivingID = receivingreturndetail.ReceivingID "
            + "     JOIN receivingreturn ON receivingreturn.ReturnNo = receivingreturndetail.ReturnNo "
            + "    WHERE ItemCode = ? "
            + "UNION ALL "
            + "   SELECT WithdrawalDate, 'Withdrawal', withdrawal.WithdrawalNo "
            + "         ,SiteCodeDetail, -ReleasedQuantity, Unit "
            + "     FROM withdrawal "
            + "     JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo "
            + "    WHERE TypeCode <> 'QT' AND ItemCode = ? "
            + "UNION ALL "
            + "   SELECT OrderDate, 'Sales Order', salesorder.SalesOrderNo "
            + "         ,SiteCode, -(OrderQuantity - ReceivedQuantity), BuyUnit "
            + "     FROM salesorder "
            + "     JOIN salesordersummary ON salesordersummary.SalesOrderNo = salesorder.SalesOrderNo "
            + "     JOIN item ON item.ItemCode = salesorder.ItemCode "
            + "    WHERE salesorder.ItemCode = ? AND OrderQuantity - ReceivedQuantity > 0 "
            + "UNION ALL "
            + "   SELECT ReturnDate, 'Withdrawal Return', withdrawalreturn.ReturnNo "
            + "         ,SiteCode, withdrawalreturndetail.Quantity, Unit "
            + "     FROM withdrawalreturndetail "
            + "     JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID "
            + "     JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo "
            + "    WHERE ItemCode = ? "
            + "UNION ALL "
            + "   SELECT TransferDate, 'Transfer Out', transfer.TransferNo "
            + "         ,SiteCode1, -Quantity, TransferUnit "
            + "     FROM transfer "
            + "     JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo "
            + "    WHERE ItemCode = ? "
            + "UNION ALL "
            + "   SELECT TransferDate, 'Transfer In', transfer.TransferNo "
            + "         ,SiteCode2, Quantity, TransferUnit "
            + "     FROM transfer "
            + "     JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo "
            + "    WHERE ItemCode = ? ";

    /**
     * Kept for loadData; the site code binds the last parameter, after the seven item codes.
     */
    private final String siteCode;
    private final String itemCode;
    private final EntityManager entityManager;
    private final ResultSetTable resultTable = new ResultSetTable();

    public StockCardDialog(Frame parent, String siteCode, String itemCode, EntityManager entityManager) {
        // The dialog is modal, and its table stays empty until loadData runs.
        super(parent, "Stock Card: " + itemCode + " at " + siteCode, true);
        this.siteCode = siteCode;
        this.itemCode = itemCode;
        this.entityManager = entityManager;
        initComponents(this, resultTable);
    }

    /**
     * Lays the dialog out around the table, so that its size is known before it shows.
     */
    static void initComponents(JDialog dialog, ResultSetTable table) {
        table.setName("resultTable");
        // The auto-created sorter sorts on header clicks, and ResultSetTable's column classes make
        // number columns sort as numbers.
        table.setAutoCreateRowSorter(true);
        JScrollPane scrollPane = new JScrollPane(table);
        // The 600 by 300 preferred size is what pack turns into the dialog's size.
        scrollPane.setPreferredSize(new Dimension(600, 300));
        dialog.getContentPane().add(scrollPane);
        // Closing disposes the dialog instead of hiding it, so each viewing builds a new one.
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.pack();
    }

    public void loadData() {
        // The seven item codes fill the union's WHERE clauses in order, and the site code fills
        // MoveSite = ?. Ordering by date and then number gives the A1-at-S1 card from Receiving R1
        // to Transfer In T2. Quantities are signed but stay in each movement's own unit, e.g. -24
        // PC beside 10 BOX, with no conversion.
        BaseReport.loadTable(resultTable, entityManager, this,
                "SELECT MoveDate 'Date', MoveType 'Type', MoveNo 'No', MoveQuantity 'Quantity', MoveUnit 'Unit' "
                + "FROM (" + MOVEMENTS_SQL + ") AS movements "
                + "WHERE MoveSite = ? ORDER BY MoveDate, MoveNo",
                itemCode, itemCode, itemCode, itemCode, itemCode, itemCode, itemCode, siteCode);
    }
}
