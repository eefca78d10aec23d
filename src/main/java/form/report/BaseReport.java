package form.report;

import control.ResultSetTable;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * The frame that the report forms extend: it filters and copies the rows of the form's table
 * and runs the form's SQL on the form's entity manager.
 */
public class BaseReport extends JFrame {

    private ResultSetTable baseTable;
    private EntityManager baseEntityManager;
    private JTextField baseFilterField;

    /**
     * Shows numbers right-aligned in the #,##0.00 pattern, and null as a blank.
     */
    protected TableCellRenderer quantityRenderer = new DefaultTableCellRenderer() {

        private final DecimalFormat format = new DecimalFormat("#,##0.00");

        {
            setHorizontalAlignment(SwingConstants.RIGHT);
        }

        @Override
        protected void setValue(Object value) {
            setText(value == null ? "" : format.format(value));
        }
    };

    public void setBaseTable(ResultSetTable table) {
        baseTable = table;
    }

    public void setBaseEntityManager(EntityManager entityManager) {
        baseEntityManager = entityManager;
    }

    public void setBaseFilterField(JTextField filterField) {
        baseFilterField = filterField;
    }

    public void setBaseFilterButton(JButton filterButton) {
        filterButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                performFilter(evt);
            }
        });
    }

    /**
     * Shows only the rows that hold the filter text, taken literally and ignoring case, in some
     * cell. An empty text shows every row.
     */
    @SuppressWarnings("unchecked")
    protected void performFilter(ActionEvent evt) {
        String text = baseFilterField.getText();
        ((TableRowSorter<TableModel>) baseTable.getRowSorter()).setRowFilter(text.isEmpty() ? null
                : RowFilter.<TableModel, Integer>regexFilter("(?i)" + Pattern.quote(text)));
    }

    protected ResultSet getResultSet(String sql) {
        return getResultSet(baseEntityManager, this, sql);
    }

    /**
     * Runs the SQL with its parameters on the entity manager's JDBC connection, which it hands
     * out only inside a transaction. An SQL error is shown in a message and gives null.
     */
    public static ResultSet getResultSet(EntityManager entityManager, Component parent, String sql, Object... parameters) {
        try {
            PreparedStatement statement = entityManager.unwrap(Connection.class).prepareStatement(sql);
            statement.closeOnCompletion();
            for (int i = 0; i < parameters.length; i++) {
                statement.setObject(i + 1, parameters[i]);
            }
            return statement.executeQuery();
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(parent, ex.getMessage());
            return null;
        }
    }

    /**
     * Loads the table from the SQL inside a transaction begun here when none is active, and
     * rolled back after, as the forms load their own.
     */
    public static void loadTable(ResultSetTable table, EntityManager entityManager, Component parent, String sql, Object... parameters) {
        boolean close = false;
        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
            close = true;
        }
        table.loadResultSet(getResultSet(entityManager, parent, sql, parameters));
        if (close) entityManager.getTransaction().rollback();
    }

    /**
     * Puts the column names and the rows now shown, tab-separated, a line each, on the system
     * clipboard.
     */
    protected void copyToClipboard() {
        TableModel model = baseTable.getFilteredModel();
        StringBuilder sb = new StringBuilder();
        for (int column = 0; column < model.getColumnCount(); column++) {
            sb.append(column > 0 ? "\t" : "").append(model.getColumnName(column));
        }
        for (int row = 0; row < model.getRowCount(); row++) {
            sb.append("\n");
            for (int column = 0; column < model.getColumnCount(); column++) {
                Object value = model.getValueAt(row, column);
                sb.append(column > 0 ? "\t" : "").append(value == null ? "" : value);
            }
        }
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(sb.toString()), null);
    }
}
