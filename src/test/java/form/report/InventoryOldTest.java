/*
 * Drives the older inventory form against data.sql. A site is picked and the load button clicked,
 * and the shown rows are compared as strings of the item code with the whole-unit and fraction
 * columns. Then a sort is checked, and the quantity combo's ALL choice is checked by reloading.
 */
package form.report;

import static form.TestData.edt;
import static form.TestData.find;
import static form.TestData.pickSite;
import static org.junit.Assert.assertEquals;

import control.ResultSetTable;

import form.TestData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Test;

public class InventoryOldTest {

    @After
    public void tearDown() throws Exception {
        TestData.disposeAll();
    }

    /**
     * Joins columns 1 and 4 to 7 of each shown row, in view order; an empty column prints as
     * "null".
     */
    private static List<String> rows(ResultSetTable table) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < table.getRowCount(); i++) {
            rows.add(table.getValueAt(i, 1) + " " + table.getValueAt(i, 4) + " " + table.getValueAt(i, 5)
                    + " " + table.getValueAt(i, 6) + " " + table.getValueAt(i, 7));
        }
        return rows;
    }

    @Test
    public void loadsWholeUnitsAndFractionsWithKitsCountedIntoTheirComponents() throws Exception {
        TestData.reset();
        final InventoryOld[] form = new InventoryOld[1];
        edt(new Runnable() {
            @Override
            public void run() {
                form[0] = new InventoryOld();
                form[0].setVisible(true);
            }
        });
        final ResultSetTable table = find(form[0].getContentPane(), "resultTable");
        final JButton load = find(form[0].getContentPane(), "filterButton");
        // edt returns only after the click's handler has run, so the table can be read straight
        // after.
        Runnable click = new Runnable() {
            @Override
            public void run() {
                load.doClick();
            }
        };
        pickSite(form[0], "S1");
        edt(click);
        // A2 holds its own 4 boxes and the 2 in each of the 3 K1 kits.
        assertEquals(Arrays.asList("A1 3.0 Box 6.0 Piece", "A2 10.0 Box null null"), rows(table));

        // Two toggles sort column 4 ascending and then descending, which puts A2's 10 boxes above
        // A1's 3.
        table.getRowSorter().toggleSortOrder(4);
        table.getRowSorter().toggleSortOrder(4);
        assertEquals("A2", table.getValueAt(0, 1));

        ((JComboBox<?>) find(form[0].getContentPane(), "quantityCombo")).setSelectedItem("ALL");
        // ALL also lists Z1, whose movements net to zero.
        edt(click);
        assertEquals(Arrays.asList("A1 3.0 Box 6.0 Piece", "A2 10.0 Box null null", "Z1 0.0 Box null null"), rows(table));
    }
}
