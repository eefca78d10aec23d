/*
 * Maps a row of the site table to a JPA entity: SiteCode is the primary key and SiteDesc the
 * description, each read and written through a plain getter and setter.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "site")
public class Site implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The key that BaseLookup passes to find when a code is typed.
     */
    @Id
    @Column(name = "SiteCode")
    private String siteCode;

    @Column(name = "SiteDesc")
    private String siteDesc;

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getSiteDesc() {
        return siteDesc;
    }

    public void setSiteDesc(String siteDesc) {
        this.siteDesc = siteDesc;
    }
}
