/*
 * Read-only holder of four strings whose getters keep the snake_case spellings pkg_name and
 * file_link; nothing here sets the fields.
 */
package com.ft.texttrans.model;

/**
 * A recommended app: its icon, name, package and apk address.
 */
public class RecommendApp {
    private String icon;
    private String name;
    private String pkg_name;
    private String file_link;

    public String getFile_link() {
        return file_link;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPkg_name() {
        return pkg_name;
    }
}
