package form;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Scanner;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Refills the inventory database with the tests' own rows, and drives the forms as a user does.
 */
public class TestData {

    /** Clears the tables and puts in the rows of data.sql. */
    public static void reset() throws Exception {
        InputStream in = TestData.class.getResourceAsStream("/data.sql");
        String[] statements = new Scanner(in, "UTF-8").useDelimiter("\\A").next().split(";\\s*\n");
        try (Connection connection = DriverManager.getConnection("jdbc:mariadb://localhost:3306/inventory", "inventory", "inventory");
             Statement statement = connection.createStatement()) {
            for (String sql : statements) {
                statement.execute(sql);
            }
        }
    }

    /**
     * Runs the action on the event thread and returns once it has ended, or once a modal dialog
     * that it opened is showing.
     */
    public static void edt(Runnable action) throws Exception {
        SwingUtilities.invokeLater(action);
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /** Types the code into the form's site field and presses Enter. */
    public static void pickSite(Container form, final String code) throws Exception {
        final JTextField codeField = find(form, "codeField");
        edt(new Runnable() {
            @Override
            public void run() {
                codeField.setText(code);
                codeField.postActionEvent();
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static <T extends Component> T find(Container container, String name) {
        for (Component component : container.getComponents()) {
            if (name.equals(component.getName())) return (T) component;
            if (component instanceof Container) {
                T found = find((Container) component, name);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The showing window of the type, waiting up to two seconds for it; null if none shows. */
    public static <T extends Window> T showing(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && type.isInstance(window)) return type.cast(window);
            }
            Thread.sleep(100);
        }
        return null;
    }

    public static void disposeAll() throws Exception {
        edt(new Runnable() {
            @Override
            public void run() {
                for (Window window : Window.getWindows()) {
                    window.dispose();
                }
            }
        });
    }
}
