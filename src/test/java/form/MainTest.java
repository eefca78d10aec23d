/*
 * Checks that Main shows Inventory with no arguments and InventoryOld given "old"; showing waits
 * because main only queues the frame on the event thread.
 */
package form;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import form.report.Inventory;
import form.report.InventoryOld;

import org.junit.After;
import org.junit.Test;

public class MainTest {

    @After
    public void tearDown() throws Exception {
        TestData.disposeAll();
    }

    @Test
    public void startsInventoryOrWithOldInventoryOld() throws Exception {
        Main.main(new String[0]);
        assertNotNull(TestData.showing(Inventory.class));
        assertNull(TestData.showing(InventoryOld.class));
        // Closing the first frame keeps it from answering the second check.
        TestData.disposeAll();

        Main.main(new String[] { "old" });
        assertNotNull(TestData.showing(InventoryOld.class));
    }
}
