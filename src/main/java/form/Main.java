package form;

import form.report.Inventory;
import form.report.InventoryOld;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Starts the program: the Inventory report, or the older InventoryOld report when the first
 * argument is "old".
 */
public class Main {

    public static void main(final String[] args) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                JFrame form = args.length > 0 && args[0].equals("old") ? new InventoryOld() : new Inventory();
                form.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                form.setVisible(true);
            }
        });
    }
}
