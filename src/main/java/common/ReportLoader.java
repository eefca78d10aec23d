package common;

import java.io.InputStream;
import java.util.HashMap;

import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Prints a table model with a report from the classpath's report folder.
 */
public class ReportLoader {

    /**
     * Compiles /report/reportName.jrxml, fills it from the model's rows and shows the print in
     * a viewer whose closing does not end the program.
     */
    public static void loadReport(String reportName, TableModel model) throws JRException {
        InputStream source = ReportLoader.class.getResourceAsStream("/report/" + reportName + ".jrxml");
        if (source == null) {
            throw new JRException("Report not found: " + reportName);
        }
        JasperReport report = JasperCompileManager.compileReport(source);
        JasperPrint print = JasperFillManager.fillReport(report, new HashMap<String, Object>(), new JRTableModelDataSource(model));
        JasperViewer.viewReport(print, false);
    }
}
