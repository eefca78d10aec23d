/*
 * Shows a Swing report of stock on hand per item for one chosen site, worked out by a single SQL
 * query that nets every stock movement at that site. The Load action runs loadData, which builds
 * the query from the site lookup, the filter text and the quantity choice, then fills a sortable
 * table and sets column renderers and widths. Copy and Print act on the loaded table. The two view
 * buttons read the Code and Description of the selected row and open a dialog with the shared
 * entity manager. The stock-card dialog uses the site stored by the last load, so a load must run
 * before the row-based buttons have anything to act on.
 */
package form.report;

import common.ReportLoader;

import control.ResultSetTable;

import entity.Site;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import lookup.BaseLookup;
import lookup.InventoryDialog;
import lookup.StockCardDialog;

import net.sf.jasperreports.engine.JRException;

public class InventoryOld extends BaseReport
{
    /**
     * Index of the quantity column; stays -1 until the first successful load sets it to 4.
     */
    int                    totalColIndex   = -1;
    /**
     * Site code of the last load rather than the lookup's current value, so the stock card matches
     * the rows on screen even after the user picks another site without reloading.
     */
    String                 siteCode        = null;
    private JButton        copyButton;
    private EntityManager  entityManager;
    private JButton        filterButton;
    private JTextField     filterField;
    private JLabel         jLabel1;
    private JLabel         jLabel2;
    private JScrollPane    jScrollPane1;
    private ButtonGroup    meatOrSupplies;
    private JButton        printButton;
    private JComboBox      quantityCombo;
    private ResultSetTable resultTable;
    private BaseLookup     siteCodeField;
    private ButtonGroup    summaryOrDetail;
    private JButton        viewStockCardButton;
    private JButton        viewTotalStocks;
    
    /**
     * The components must exist before they are handed to the base class, so initComponents runs
     * first and the setters come after it.
     */
    public InventoryOld()
    {
        initComponents();
        
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterButton(filterButton);
        setBaseFilterField(filterField);
        
        siteCodeField.addPropertyChangeListener(new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                if (evt.getPropertyName().equals("entity"))
                {
                }
                
            }
        });
    }
    
    private void initComponents()
    {
        // A new factory for the "PU" unit is built per window; in a GUI designer no database is
        // opened and the field stays null, so setBaseEntityManager then receives null.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager(); // NOI18N
        summaryOrDetail = new ButtonGroup();
        meatOrSupplies = new ButtonGroup();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        copyButton = new JButton();
        printButton = new JButton();
        filterField = new JTextField();
        filterButton = new JButton();
        siteCodeField = new BaseLookup();
        jLabel2 = new JLabel();
        viewStockCardButton = new JButton();
        viewTotalStocks = new JButton();
        quantityCombo = new JComboBox<>();
        jLabel1 = new JLabel();
        
        jScrollPane1.setName("jScrollPane1");
        
        // With a row sorter, view row order can differ from model order, but getSelectedRow and
        // getValueAt both use view indexes, so the view buttons still read the row the user sees
        // selected.
        resultTable.setAutoCreateRowSorter(true);
        resultTable.setModel(new DefaultTableModel(new Object[][]
                                                   {}, new String[] {}));
        resultTable.setName("resultTable");
        jScrollPane1.setViewportView(resultTable);
        
        copyButton.setText("Copy");
        copyButton.setName("copyButton");
        copyButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                copyButtonActionPerformed(evt);
            }
        });
        
        printButton.setText("Print");
        printButton.setName("printButton");
        printButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                printButtonActionPerformed(evt);
            }
        });
        
        filterField.setName("filterField");
        
        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton");
        
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField");
        
        jLabel2.setText("Site:");
        jLabel2.setName("jLabel2");
        
        viewStockCardButton.setMnemonic('V');
        viewStockCardButton.setText("View Stock Card");
        viewStockCardButton.setName("viewStockCardButton");
        viewStockCardButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                viewStockCardButtonActionPerformed(evt);
            }
        });
        
        viewTotalStocks.setMnemonic('t');
        viewTotalStocks.setText("View Total Stocks (All Warehouses)");
        viewTotalStocks.setName("viewTotalStocks");
        viewTotalStocks.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                viewTotalStocksActionPerformed(evt);
            }
        });
        
        // loadData compares the selected text with "ALL" exactly, so renaming that entry would
        // make every choice apply the greater-than-zero filter.
        quantityCombo.setModel(new DefaultComboBoxModel<>(new String[] { "greater than 0", "ALL" }));
        quantityCombo.setName("quantityCombo");
        
        jLabel1.setText("Quantity");
        jLabel1.setName("jLabel1");
        
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                                                                                                                         .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 955, Short.MAX_VALUE)
                                                                                                                                                                                         .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(viewStockCardButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(viewTotalStocks).addGap(0,
                                                                                                                                                                                                                                                                                                                                                                                                                0,
                                                                                                                                                                                                                                                                                                                                                                                                                Short.MAX_VALUE))
                                                                                                                                                                                         .addGroup(layout.createSequentialGroup().addComponent(jLabel2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, 345, GroupLayout.PREFERRED_SIZE).addGap(66, 66, 66).addComponent(jLabel1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(
                quantityCombo, GroupLayout.PREFERRED_SIZE, 193, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(copyButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(printButton))
                                                                                                                                                                                         .addGroup(layout.createSequentialGroup().addComponent(filterField).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(filterButton)))
                                                                                                                                                            .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(copyButton).addComponent(printButton).addComponent(
                quantityCombo, GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE).addComponent(jLabel1)).addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(filterButton)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 379, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(
                viewStockCardButton)
                .addComponent(
                viewTotalStocks)).addContainerGap()));
        
        // Gives the Site label and the lookup the same height so the two line up in the top row.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] { jLabel2, siteCodeField });
        
        pack();
    }
    
    private void copyButtonActionPerformed(ActionEvent evt)
    {
        copyToClipboard();
    }
    
    private void printButtonActionPerformed(ActionEvent evt)
    {
        try
        {
            // Prints what the table currently shows after filtering, through the "Inventory"
            // Jasper report; a report error is shown to the user as a message instead of being
            // thrown.
            ReportLoader.loadReport("Inventory", resultTable.getFilteredModel());
        }
        catch (JRException ex)
        {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }
    
    private void viewStockCardButtonActionPerformed(ActionEvent evt)
    {
        // With no row selected, getSelectedRow returns -1 and the click does nothing.
        if (resultTable.getSelectedRow() != -1)
        {
            // Column 1 is Code in the query's column order (Brand, Code, Group, Description,
            // Quantity, Unit, Fraction, Unit).
            String itemCode = resultTable.getValueAt(resultTable.getSelectedRow(), 1).toString();
            // Uses siteCode from the last load, which is null if nothing has been loaded; with a
            // row selected, a load has already run, so it holds that load's site.
            StockCardDialog dialog = new StockCardDialog(null, siteCode, itemCode, entityManager);
            Point p = viewStockCardButton.getLocationOnScreen();
            // Puts the dialog's bottom edge 5 pixels above the button; for example, a button at
            // screen y 700 and a 400-pixel dialog gives y 295.
            p.move(p.x, p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);
            // Data is loaded before the dialog is shown so it never appears empty.
            dialog.loadData();
            dialog.setVisible(true);
        }
    }
    
    private void viewTotalStocksActionPerformed(ActionEvent evt)
    {
        if (resultTable.getSelectedRow() != -1)
        {
            // Reads Code from column 1 and Description from column 3 of the selected view row;
            // this dialog gets no site.
            String itemCode = resultTable.getValueAt(resultTable.getSelectedRow(), 1).toString();
            String itemDesc = resultTable.getValueAt(resultTable.getSelectedRow(), 3).toString();
            InventoryDialog dialog = new InventoryDialog(null, itemCode, itemDesc, entityManager);
            // Placed with the same 5-pixel offset above the View Stock Card button, so both
            // dialogs open in the same spot.
            Point p = viewStockCardButton.getLocationOnScreen();
            p.move(p.x, p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);
            dialog.loadData();
            dialog.setVisible(true);
        }
    }
    
    private void refreshTotal()
    {
        double total = 0;
        
        if (resultTable.getRowCount() > 0)
        {
            for (int i = 0; i < resultTable.getRowCount(); i++)
            {
            }
        }
    }
    
    /**
     * Override of the base report's filter hook; loadData runs first because refreshTotal reads
     * the rows it has just loaded.
     */
    @Override
    protected void performFilter(ActionEvent evt)
    {
        loadData();
        refreshTotal();
    }
    
    private void loadData()
    {
        // Without a site entity no query is built, and the table receives null in place of a
        // result set.
        if (siteCodeField.getEntity() != null)
        {
            String site = ((Site) siteCodeField.getEntity()).getSiteCode();
            StringBuilder sb = new StringBuilder();
            
            boolean close = false;
            // Opens a transaction only when none is active and notes this in close, so a
            // transaction begun elsewhere is left for its owner to end.
            if (!entityManager.getTransaction().isActive())
            {
                entityManager.getTransaction().begin();
                close = true;
            }
            // Stored before the query runs, so later stock-card views use this site.
            siteCode = site;
            
            sb.append("   SELECT temp.Brand ");
            sb.append("         ,temp.Code ");
            sb.append("         ,temp.Group ");
            sb.append("         ,temp.Description ");
            // Whole buy units are truncated toward zero: 2.7 gives 2 and -2.7 gives -2, so a
            // negative stock keeps the same split as a positive one.
            sb.append("         ,CASE WHEN temp.Quantity > 0 THEN FLOOR(temp.Quantity) ELSE CEIL(temp.Quantity) END 'Quantity' ");
            sb.append("         ,whole.UnitOfMeasureDesc 'Unit' ");
            // Remainder in the alternate unit, also truncated toward zero; with 2.5 buy units and
            // a Conversion of 12 this gives 6, and with -2.5 MOD returns -0.5, giving -6.
            sb.append("         ,CASE WHEN temp.Quantity > 0 THEN FLOOR(MOD(temp.Quantity,1) * itemunit.Conversion) ELSE CEIL(MOD(temp.Quantity,1) * itemunit.Conversion) END 'Fraction' ");
            sb.append("         ,fraction.UnitOfMeasureDesc 'Unit' ");
            sb.append(" FROM ( ");
            // Inner query with one row per active item: brand, code, group, description and net
            // quantity in its buy unit.
            sb.append("   SELECT ItemGroupDesc AS 'Brand' ");
            sb.append("         ,TRIM(item.ItemCode)AS 'Code' ");
            sb.append("         ,ItemDesc AS 'Group' ");
            sb.append("         ,ItemSpecs AS 'Description' ");
            // Correlated subquery summing every signed movement of this item; a row whose Item is
            // a bundle (Item1) counts for each component (Item2) times itemitem.Quantity, so
            // receiving 2 of a bundle holding 3 of an item adds 6 to that item.
            sb.append("         ,(SELECT SUM(inventory.Quantity * CASE WHEN Item1 = Item THEN itemitem.Quantity ELSE 1 END ");
            // Divides by the Conversion of the movement's unit for the item, or by 1 when no
            // itemunit row matches; 30 moved in a unit with Conversion 12 counts as 2.5.
            sb.append("          /IFNULL((SELECT DISTINCT Conversion ");
            sb.append("                     FROM itemunit ");
            sb.append("                    WHERE ItemCode = Item AND UnitOfMeasureCode = Unit LIMIT 1),1)) ");
            sb.append("             FROM ( ");
            // First branch of the union: quantities received at the site, positive, grouped per
            // item and receiving unit.
            sb.append("   SELECT SUM(ReceivedQuantity) AS ' Quantity' ");
            sb.append("         ,ItemCode AS ' Item' ");
            sb.append("         ,ReceivingUnit AS 'Unit' ");
            sb.append("     FROM receiving  ");
            sb.append("     JOIN receivingsummary  ");
            sb.append("       ON receivingsummary.ReceivingNo = receiving.ReceivingNo  ");
            sb.append("\t   WHERE ReceivingSite = '" + site + "' ");
            sb.append(" GROUP BY ItemCode, ReceivingUnit ");
            sb.append("UNION ALL ");
            // Returns of received goods at the site, negated so they lower stock.
            sb.append("   SELECT SUM(Quantity) * -1 ");
            sb.append("         ,item.ItemCode ");
            sb.append("         ,ReceivingUnit ");
            sb.append("     FROM receivingreturndetail  ");
            sb.append("     JOIN receiving  ");
            sb.append("       ON receiving.ReceivingID = receivingreturndetail.ReceivingID  ");
            sb.append("     JOIN receivingreturn  ");
            sb.append("       ON receivingreturn.ReturnNo = receivingreturndetail.ReturnNo  ");
            sb.append("\t    JOIN item ");
            sb.append("       ON item.ItemCode = receiving.ItemCode ");
            sb.append("    WHERE SiteCode = '" + site + "' ");
            sb.append(" GROUP BY item.ItemCode, ReceivingUnit ");
            sb.append("UNION ALL ");
            // Released withdrawals at the site, negated; withdrawals with TypeCode 'QT' are left
            // out of the total.
            sb.append("   SELECT SUM(ReleasedQuantity) * -1 ");
            sb.append("         ,ItemCode  ");
            sb.append("\t\t,Unit ");
            sb.append("\t    FROM withdrawal  ");
            sb.append("\t    JOIN withdrawalsummary  ");
            sb.append("\t      ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo  ");
            sb.append("    WHERE TypeCode <> 'QT'  ");
            sb.append("\t     AND SiteCodeDetail = '" + site + "' ");
            sb.append(" GROUP BY ItemCode, Unit ");
            sb.append("UNION ALL ");
            // Open sales-order balances at the site count against stock; only lines still short of
            // delivery (OrderQuantity minus ReceivedQuantity above 0) are summed and negated.
            sb.append("   SELECT SUM(OrderQuantity - ReceivedQuantity) * -1 ");
            sb.append("         ,item.ItemCode  ");
            sb.append("         ,BuyUnit ");
            sb.append("\t    FROM salesorder  ");
            sb.append("\t    JOIN salesordersummary  ");
            sb.append("\t      ON salesordersummary.SalesOrderNo = salesorder.SalesOrderNo  ");
            sb.append("LEFT JOIN item ");
            sb.append("       ON item.ItemCode = salesorder.ItemCode ");
            sb.append("    WHERE SiteCode = '" + site + "' ");
            sb.append("      AND OrderQuantity - ReceivedQuantity > 0 ");
            sb.append(" GROUP BY item.ItemCode, BuyUnit ");
            sb.append("UNION ALL ");
            // Returned withdrawals at the site, added back as positive.
            sb.append("   SELECT SUM(Quantity) ");
            sb.append("         ,item.ItemCode  ");
            sb.append("         ,Unit ");
            sb.append("\t    FROM withdrawalreturndetail  ");
            sb.append("     JOIN withdrawal  ");
            sb.append("\t      ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID  ");
            sb.append("     JOIN withdrawalreturn  ");
            sb.append("       ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo  ");
            sb.append("\t    JOIN item ");
            sb.append("       ON item.ItemCode = withdrawal.ItemCode ");
            sb.append("    WHERE SiteCode = '" + site + "' ");
            sb.append(" GROUP BY item.ItemCode, Unit ");
            sb.append("UNION ALL ");
            // Transfers leaving the site (SiteCode1) are subtracted.
            sb.append("   SELECT SUM(Quantity) * -1 ");
            sb.append("         ,item.ItemCode  ");
            sb.append("\t        ,TransferUnit ");
            sb.append("\t    FROM transfer  ");
            sb.append("\t    JOIN transfersummary  ");
            sb.append("       ON transfersummary.TransferNo = transfer.TransferNo  ");
            sb.append("\t    JOIN item ");
            sb.append("       ON item.ItemCode = transfer.ItemCode ");
            sb.append("    WHERE SiteCode1 = '" + site + "' ");
            sb.append(" GROUP BY item.ItemCode, TransferUnit ");
            sb.append("UNION ALL ");
            // Transfers arriving at the site (SiteCode2) are added, so a transfer between two
            // sites nets to zero across both.
            sb.append("   SELECT SUM(Quantity) ");
            sb.append("         ,item.ItemCode  ");
            sb.append("         ,TransferUnit ");
            sb.append("\t    FROM transfer  ");
            sb.append("\t    JOIN transfersummary  ");
            sb.append("\t      ON transfersummary.TransferNo = transfer.TransferNo  ");
            sb.append("\t    JOIN item ");
            sb.append("       ON item.ItemCode = transfer.ItemCode ");
            sb.append("    WHERE SiteCode2 = '" + site + "' ");
            sb.append(" GROUP BY item.ItemCode, TransferUnit ");
            sb.append("             ) AS inventory ");
            // The left join keeps movements of items that are in no bundle, where Item1 is null
            // and the multiplier is 1; the WHERE then keeps movements of the item itself or of
            // bundles that contain it.
            sb.append("             LEFT JOIN itemitem ");
            sb.append("               ON Item1 = Item ");
            sb.append("            WHERE (Item = item.ItemCode ");
            sb.append("               OR Item2 = item.ItemCode)) AS Quantity ");
            sb.append("         ,BuyUnit AS 'Unit' ");
            sb.append("     FROM item ");
            sb.append("LEFT JOIN unitofmeasure ");
            sb.append("       ON unitofmeasure.UnitOfMeasureCode = item.BuyUnit ");
            sb.append("     JOIN itemgroup ");
            sb.append("       ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
            // This join condition also requires Inventory > 0, so items failing it never reach the
            // result.
            sb.append("      AND Inventory > 0 ");
            sb.append("     JOIN system ");
            sb.append("       ON 1 = 1 ");
            sb.append("    WHERE item.Status = 'A' ");
            // Bundle items are not listed on their own, because their stock is already counted
            // under their components.
            sb.append("      AND ItemCode NOT IN (SELECT DISTINCT Item1 FROM itemitem) ");
            if (filterField.getText() != null && !filterField.getText().isEmpty())
            {
                // escape the typed text so quotes cannot break out of the literal
                String filter = filterField.getText().replace("\\", "\\\\").replace("'", "''");
                // Substring match on brand, code or specs, any one being enough; typed % or _ keep
                // their LIKE meaning.
                sb.append("  AND (ItemGroupDesc LIKE '%" + filter + "%' ");
                sb.append("   OR item.ItemCode LIKE '%" + filter + "%' ");
                sb.append("   OR ItemSpecs LIKE '%" + filter + "%') ");
            }
            sb.append(" GROUP BY ItemCode ");
            // Any choice other than "ALL" drops items whose net quantity is null or not above
            // zero; "ALL" keeps items with zero or negative stock as well.
            if (!quantityCombo.getSelectedItem().toString().equals("ALL"))
                sb.append("   HAVING IFNULL(SUM(Quantity),0) > 0 ");
            // The outer query splits each item's net quantity into whole buy units and a fraction
            // in each other unit.
            sb.append(" ) AS `temp` ");
            sb.append("      JOIN item ");
            sb.append("        ON item.ItemCode = temp.Code ");
            
            sb.append("      JOIN unitofmeasure as whole ");
            sb.append("        ON whole.UnitOfMeasureCode = BuyUnit ");
            
            // Joins every unit of the item other than its buy unit; an item without one still gets
            // a single row with null Fraction and fraction Unit.
            sb.append(" LEFT JOIN itemunit ");
            sb.append("        ON itemunit.ItemCode = temp.Code ");
            sb.append("       AND itemunit.UnitOfMeasureCode <> temp.Unit ");
            
            sb.append(" LEFT JOIN unitofmeasure as fraction ");
            sb.append("        ON fraction.UnitOfMeasureCode = itemunit.UnitOfMeasureCode ");
            
            // One row per item and alternate unit, so an item with two other units appears twice,
            // with the same whole quantity and different fractions.
            sb.append("  GROUP BY Code, fraction.UnitOfMeasureCode ");
            
            // Sorted by Group, then by Description.
            sb.append("  ORDER BY 3,4  ");
            
            resultTable.loadResultSet(getResultSet(sb.toString()));
            
            // Ends only a transaction this method opened; the query only reads, so a rollback
            // loses nothing.
            if (close) entityManager.getTransaction().rollback();
            
            // Columns 4 and 6 are Quantity and Fraction; the renderers are set again after every
            // load.
            resultTable.getColumnModel().getColumn(4).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(6).setCellRenderer(quantityRenderer);
            
            totalColIndex = 4;
            
            // Code and Description widths are set after each load, since loading a result set
            // rebuilds the columns.
            resultTable.getColumnModel().getColumn(1).setPreferredWidth(100);
            resultTable.getColumnModel().getColumn(3).setPreferredWidth(500);
            // hide the Group column
            resultTable.getColumnModel().getColumn(2).setWidth(0);
            resultTable.getColumnModel().getColumn(2).setMinWidth(0);
            resultTable.getColumnModel().getColumn(2).setMaxWidth(0);
        }
        else
            resultTable.loadResultSet(null);
        
    }
}
