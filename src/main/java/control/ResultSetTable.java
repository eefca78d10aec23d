package control;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * A read-only table that shows the rows of a JDBC result set.
 */
public class ResultSetTable extends JTable {

    /**
     * Replaces the model with the columns and rows of the result set, which is read to its end
     * and closed. A null result set gives an empty model.
     */
    public void loadResultSet(ResultSet resultSet) {
        ResultSetModel model = new ResultSetModel();
        if (resultSet != null) {
            try {
                ResultSetMetaData meta = resultSet.getMetaData();
                model.columnClasses = new Class<?>[meta.getColumnCount()];
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    model.addColumn(meta.getColumnLabel(i));
                    model.columnClasses[i - 1] = columnClass(meta.getColumnClassName(i));
                }
                while (resultSet.next()) {
                    Vector<Object> row = new Vector<Object>();
                    for (int i = 1; i <= meta.getColumnCount(); i++) {
                        row.add(resultSet.getObject(i));
                    }
                    model.addRow(row);
                }
                resultSet.close();
            } catch (SQLException ex) {
                throw new IllegalStateException(ex);
            }
        }
        setModel(model);
    }

    /**
     * The rows now shown, after filter and sort, in the order shown, with all of the model's
     * columns.
     */
    public TableModel getFilteredModel() {
        TableModel model = getModel();
        ResultSetModel filtered = new ResultSetModel();
        filtered.columnClasses = new Class<?>[model.getColumnCount()];
        for (int column = 0; column < model.getColumnCount(); column++) {
            filtered.addColumn(model.getColumnName(column));
            filtered.columnClasses[column] = model.getColumnClass(column);
        }
        for (int i = 0; i < getRowCount(); i++) {
            Vector<Object> row = new Vector<Object>();
            for (int column = 0; column < model.getColumnCount(); column++) {
                row.add(model.getValueAt(convertRowIndexToModel(i), column));
            }
            filtered.addRow(row);
        }
        return filtered;
    }

    private static Class<?> columnClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            return Object.class;
        }
    }

    /**
     * Cells are not editable, and each column reports the class of its values so that the row
     * sorter sorts number columns as numbers.
     */
    private static class ResultSetModel extends DefaultTableModel {

        Class<?>[] columnClasses = new Class<?>[0];

        @Override
        public Class<?> getColumnClass(int column) {
            return columnClasses[column];
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    }
}
