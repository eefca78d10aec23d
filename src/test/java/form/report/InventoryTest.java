/*
 * Tests the Inventory form end to end against the rows of data.sql, which are reset before each
 * test. Picking a site through the lookup loads the table. The tests then check quantities, the
 * total field, filtering, clipboard copy, printing and the two item dialogs. Helpers find
 * components by name and run clicks through edt, so results can be read as soon as it returns.
 */
package form.report;

import static form.TestData.edt;
import static form.TestData.find;
import static form.TestData.pickSite;
import static form.TestData.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import control.ResultSetTable;

import form.TestData;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

import lookup.InventoryDialog;
import lookup.StockCardDialog;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class InventoryTest {

    private Inventory form;
    private ResultSetTable table;

    @Before
    public void setUp() throws Exception {
        TestData.reset();
        edt(new Runnable() {
            @Override
            public void run() {
                form = new Inventory();
                form.setVisible(true);
            }
        });
        table = find(form.getContentPane(), "resultTable");
    }

    @After
    public void tearDown() throws Exception {
        TestData.disposeAll();
    }

    /** Item code to the value of the given column, for the rows shown. */
    private static Map<String, Object> rows(ResultSetTable table, int keyColumn, int valueColumn) {
        // A TreeMap keyed by code makes the comparison ignore row order; a repeated code keeps its
        // last value.
        Map<String, Object> rows = new TreeMap<String, Object>();
        for (int i = 0; i < table.getRowCount(); i++) {
            rows.put(table.getValueAt(i, keyColumn).toString(), table.getValueAt(i, valueColumn));
        }
        return rows;
    }

    private Map<String, Object> quantities() {
        // Column 1 is the item code and column 4 the quantity, as in the copied header Brand,
        // Code, Group, Description, Qty.
        return rows(table, 1, 4);
    }

    /**
     * Takes code and value pairs, e.g. ("A1", 3.0, "A2", 4.0) gives {A1=3.0, A2=4.0}; an odd count
     * throws at the last index.
     */
    private Map<String, Object> expected(Object... codesAndValues) {
        Map<String, Object> expected = new TreeMap<String, Object>();
        for (int i = 0; i < codesAndValues.length; i += 2) {
            expected.put((String) codesAndValues[i], codesAndValues[i + 1]);
        }
        return expected;
    }

    private double total() {
        // Reads the field's value rather than its text, so display formatting does not affect the
        // comparison.
        return ((Number) ((JFormattedTextField) find(form.getContentPane(), "totalField")).getValue()).doubleValue();
    }

    private void click(String name) throws Exception {
        final AbstractButton button = find(form.getContentPane(), name);
        edt(new Runnable() {
            @Override
            public void run() {
                button.doClick();
            }
        });
    }

    private void filter(String text) throws Exception {
        ((JTextField) find(form.getContentPane(), "filterField")).setText(text);
        click("filterButton");
    }

    private void select(String code) {
        // Selects by item code in view order; a code on no row leaves the selection as it was.
        for (int i = 0; i < table.getRowCount(); i++) {
            if (table.getValueAt(i, 1).equals(code)) table.setRowSelectionInterval(i, i);
        }
    }

    @Test
    public void listsNetStockInWholeBuyUnitsAndTotalsIt() throws Exception {
        pickSite(form, "S1");
        // A1: 10 received - 1 returned - 24 PC withdrawn - 3 on order + 12 PC returned
        // - 2 transferred out + 6 PC transferred in = 3.5 boxes
        assertEquals(expected("A1", 3.0, "A2", 4.0, "K1", 3.0), quantities());
        // The total is 3 + 4 + 3 whole units, with A1's half box left out.
        assertEquals(10.0, total(), 0);

        pickSite(form, "S2");
        assertEquals(expected("A1", 1.0), quantities());
    }

    @Test
    public void listsItemsNettingToZeroOnlyWithIncludeZeros() throws Exception {
        pickSite(form, "S1");
        // Z1 nets to zero at S1, so it is left out by default.
        assertTrue(!quantities().containsKey("Z1"));

        ((AbstractButton) find(form.getContentPane(), "includeZerosField")).setSelected(true);
        // Clearing the site first makes picking S1 again fire a change, because choosing the same
        // site twice fires none.
        pickSite(form, "");
        pickSite(form, "S1");
        assertEquals(0.0, quantities().get("Z1"));
    }

    @Test
    public void filtersShownRowsLiterallyAndRecomputesTheTotal() throws Exception {
        pickSite(form, "S1");
        // Lower case "o'brien" matches "O'Brien bolt" because the filter ignores case, and the
        // quote is taken literally.
        filter("o'brien");
        assertEquals(expected("A2", 4.0), quantities());
        assertEquals(4.0, total(), 0);

        // The * is literal, not a wildcard, so no row holds "a*".
        filter("a*");
        assertEquals(0, table.getRowCount());

        filter("");
        assertEquals(3, table.getRowCount());
        assertEquals(10.0, total(), 0);

        // The filter text also goes into the SQL at the next load.
        ((JTextField) find(form.getContentPane(), "filterField")).setText("O'Brien");
        pickSite(form, "S2");
        pickSite(form, "S1");
        // No dialog means the load raised no SQL error, which BaseReport.getResultSet would show
        // in a message.
        assertNull(showing(JDialog.class));
        assertEquals(expected("A2", 4.0), quantities());
    }

    @Test
    public void copiesShownRowsToTheClipboard() throws Exception {
        pickSite(form, "S1");
        filter("o'brien");
        click("copyButton");

        String[] lines = Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor).toString().split("\n");
        // The header line and the one filtered row.
        assertEquals(2, lines.length);
        // startsWith, because the form's columns go on past BuyUnit.
        assertTrue(lines[0].startsWith("Brand\tCode\tGroup\tDescription\tQty\tBuyUnit\t"));
        assertTrue(lines[1].startsWith("Acme\tA2\tBeta\tO'Brien bolt\t4.0\tBOX\t"));
    }

    @Test
    public void siteFieldLoadsTheTypedSiteAndAnUnknownCodeClearsTheTable() throws Exception {
        pickSite(form, "S1");
        assertEquals(3, table.getRowCount());

        pickSite(form, "NONE");
        assertEquals(0, table.getRowCount());
        // There are zero columns as well as zero rows, so the model is emptied, not just filtered.
        assertEquals(0, table.getColumnCount());
    }

    @Test
    public void printsTheRowsShown() throws Exception {
        pickSite(form, "S1");
        filter("o'brien");
        click("printButton");

        JasperViewer viewer = showing(JasperViewer.class);
        // The print is private inside JasperViewer and JRViewer, so reflection reaches it through
        // their viewer and viewerContext fields.
        Field viewerField = JasperViewer.class.getDeclaredField("viewer");
        viewerField.setAccessible(true);
        Field contextField = JRViewer.class.getDeclaredField("viewerContext");
        contextField.setAccessible(true);
        JasperPrint print = ((JRViewerController) contextField.get(viewerField.get(viewer))).getJasperPrint();
        List<String> texts = new ArrayList<String>();
        for (JRPrintPage page : print.getPages()) {
            for (JRPrintElement element : page.getElements()) {
                // Only text elements count, in page and element order, so lines and images in the
                // layout do not appear.
                if (element instanceof JRPrintText) texts.add(((JRPrintText) element).getFullText());
            }
        }
        // The quantity reads 4.00 here but 4.0 in the table, so the report applies its own format;
        // the total line repeats it.
        assertEquals(Arrays.asList("Inventory", "Brand", "Code", "Description", "Quantity", "Unit",
                "Acme", "A2", "O'Brien bolt", "4.00", "BOX", "Total Quantity:", "4.00"), texts);
    }

    @Test
    public void stockCardListsTheSelectedItemsMovementsAtTheSite() throws Exception {
        pickSite(form, "S1");
        // With no row selected, the button opens no dialog.
        click("viewStockCardButton");
        assertNull(showing(JDialog.class));

        select("A1");
        click("viewStockCardButton");
        // Columns 1 to 4 of the card are Type, No, Quantity and Unit, as set by the stock card's
        // SQL.
        ResultSetTable card = find(showing(StockCardDialog.class).getContentPane(), "resultTable");
        List<String> movements = new ArrayList<String>();
        for (int i = 0; i < card.getRowCount(); i++) {
            movements.add(card.getValueAt(i, 1) + " " + card.getValueAt(i, 2) + " " + card.getValueAt(i, 3) + " " + card.getValueAt(i, 4));
        }
        // These are the same seven movements summed in listsNetStockInWholeBuyUnitsAndTotalsIt,
        // each in its own unit.
        assertEquals(Arrays.asList("Receiving R1 10.0 BOX", "Receiving Return RR1 -1.0 BOX", "Withdrawal W1 -24.0 PC",
                "Sales Order SO1 -3.0 BOX", "Withdrawal Return WR1 12.0 PC", "Transfer Out T1 -2.0 BOX", "Transfer In T2 6.0 PC"), movements);
    }

    @Test
    public void totalStocksListsTheSelectedItemAtEverySite() throws Exception {
        pickSite(form, "S1");
        select("A1");
        click("viewTotalStocks");
        ResultSetTable stocks = find(showing(InventoryDialog.class).getContentPane(), "resultTable");
        // Unlike the main table, this dialog keeps fractions: A1 is 3.5 at S1, not 3.0, and S3 has
        // no movements, so it gets 0.0.
        assertEquals(expected("S1", 3.5, "S2", 1.5, "S3", 0.0), rows(stocks, 0, 2));
    }
}
