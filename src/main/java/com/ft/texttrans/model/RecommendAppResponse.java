/*
 * Gson model for a recommended-apps reply: an int switch flag and a list of ApplistBean entries,
 * each with an id, a file string and an untyped spell value.
 */
package com.ft.texttrans.model;

import com.ft.net.base.BaseEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendAppResponse extends BaseEntity {


    @SerializedName("switch")
    private int switchX;
    private List<ApplistBean> applist;

    public List<ApplistBean> getApplist() {
        return applist;
    }

    public int getSwitchX() {
        return switchX;
    }

    public void setApplist(List<ApplistBean> applist) {
        this.applist = applist;
    }

    public void setSwitchX(int switchX) {
        this.switchX = switchX;
    }

    public static class ApplistBean {

        private int id;
        private String file;
        /**
         * Declared Object, so Gson fills it with whatever the JSON holds, such as a string,
         * number, list or map, and callers must check the type.
         */
        private Object spell;

        public String getFile() {
            return file;
        }

        public int getId() {
            return id;
        }

        public Object getSpell() {
            return spell;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSpell(Object spell) {
            this.spell = spell;
        }
    }
}
