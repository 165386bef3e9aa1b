/*
 * Holds an update notice as public fields: caption, url, banner, lines of update text and two
 * required-update flags.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

public class VersionUpdateBean implements Serializable {


    public String updateCaption;
    public String updateUrl;
    public boolean requiredUpdate;
    public boolean requiredForce;

    public List<String> updateContent;

    public String updateBanner;

}
