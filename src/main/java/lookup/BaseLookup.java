/*
 * Lets a form choose a site by code. Enter in the code field looks up the trimmed code through the
 * panel's own entity manager, and the "..." button offers every site in a list. Both paths end in
 * setEntity, which fills the field and the description and fires the "entity" change that the form
 * listens for.
 */
package lookup;

import entity.Site;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A field that picks an entity by its code: typed and confirmed with Enter, or chosen from the
 * list behind the "..." button. It fires the property change "entity" when the chosen entity
 * changes.
 */
public class BaseLookup extends JPanel {

    public enum LookupType { Site }

    private LookupType lookupType;
    private Object entity;
    private final EntityManager entityManager;
    private final JTextField codeField = new JTextField(8);
    private final JLabel descriptionLabel = new JLabel();
    private final JButton listButton = new JButton("...");

    public BaseLookup() {
        // At design time, as inside a GUI builder, no persistence unit is opened, so the panel can
        // be drawn without a database.
        entityManager = java.beans.Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The names let tests reach these components; TestData.pickSite finds codeField this way.
        codeField.setName("codeField");
        listButton.setName("listButton");
        setLayout(new BorderLayout(5, 0));
        add(codeField, BorderLayout.WEST);
        add(descriptionLabel, BorderLayout.CENTER);
        add(listButton, BorderLayout.EAST);

        codeField.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                String code = codeField.getText().trim();
                // An empty code clears the choice, and so does an unknown code, because find then
                // gives null.
                setEntity(code.isEmpty() ? null : entityManager.find(Site.class, code));
            }
        });
        listButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                chooseFromList();
            }
        });
    }

    public void setLookupType(LookupType lookupType) {
        this.lookupType = lookupType;
    }

    public Object getEntity() {
        return entity;
    }

    private void setEntity(Object entity) {
        Object old = this.entity;
        this.entity = entity;
        Site site = (Site) entity;
        // Only a found site rewrites the code field, so a cleared choice leaves the typed text in
        // place.
        if (site != null) codeField.setText(site.getSiteCode());
        descriptionLabel.setText(site == null ? "" : site.getSiteDesc());
        // Stays silent when old and new are the same non-null site, so choosing the same site
        // again does not reload anything; two nulls still fire.
        firePropertyChange("entity", old, entity);
    }

    private void chooseFromList() {
        List<Site> sites = entityManager.createQuery("SELECT s FROM Site s ORDER BY s.siteCode", Site.class).getResultList();
        String[] choices = new String[sites.size()];
        for (int i = 0; i < choices.length; i++) {
            choices[i] = sites.get(i).getSiteCode() + " - " + sites.get(i).getSiteDesc();
        }
        // The title follows the lookup type, e.g. "Site Lookup"; cancelling returns null, which
        // matches no choice and keeps the current entity.
        Object choice = JOptionPane.showInputDialog(this, "Choose one:", lookupType + " Lookup",
                JOptionPane.PLAIN_MESSAGE, null, choices, null);
        for (int i = 0; i < choices.length; i++) {
            if (choices[i].equals(choice)) setEntity(sites.get(i));
        }
    }
}
