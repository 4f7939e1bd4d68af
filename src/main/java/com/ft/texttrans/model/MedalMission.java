/*
 * Models a medal-mission reply: a Missions object that groups medals into first, continue and
 * future lists, plus a timeline list of medals. Medal is Parcelable: it writes its eleven fields
 * into a Parcel and reads them back in the same order through its Parcel constructor and CREATOR,
 * so medals can be passed between Android components. The JSON key continue is a Java keyword, so
 * it maps to the field continueM through @SerializedName.
 */
package com.ft.texttrans.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ft.net.base.BaseEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MedalMission extends BaseEntity {
    /**
     * Inner, not static, so code that builds one by hand needs a MedalMission instance; the three
     * lists stay null when their keys are absent.
     */
    public class Missions extends BaseEntity {
        private List<Medal> first;
        private List<Medal> future;

        public List<Medal> getContinueM() {
            return continueM;
        }

        public List<Medal> getFirst() {
            return first;
        }

        public List<Medal> getFuture() {
            return future;
        }

        public void setContinueM(List<Medal> continueM) {
            this.continueM = continueM;
        }

        public void setFirst(List<Medal> first) {
            this.first = first;
        }

        public void setFuture(List<Medal> future) {
            this.future = future;
        }

        @SerializedName("continue")
        private List<Medal> continueM;
    }

    /**
     * Static nested class, so it can be created and unparceled without a MedalMission.
     */
    public static class Medal extends BaseEntity implements Parcelable {
        private int id;
        private int module_id;
        private String name;
        private String desc;
        private String icon_get;
        private String icon_not_get;
        private String module_name;
        private int is_can;
        private int status;
        private String got_date;
        private String viptime;

        /**
         * Reads fields in exactly the order writeToParcel writes them: int, int, five strings,
         * int, int, two strings. Adding or reordering a field requires the same change in both
         * places, or values shift into the wrong fields.
         */
        public Medal(Parcel in) {
            id = in.readInt();
            module_id = in.readInt();
            name = in.readString();
            desc = in.readString();
            icon_get = in.readString();
            icon_not_get = in.readString();
            module_name = in.readString();
            is_can = in.readInt();
            status = in.readInt();
            got_date = in.readString();
            viptime = in.readString();

        }

        /**
         * Required by Parcelable: Android calls createFromParcel to rebuild a Medal and newArray
         * to allocate typed arrays.
         */
        public static final Creator<Medal> CREATOR = new Creator<Medal>() {
            @Override
            public Medal createFromParcel(Parcel in) {
                return new Medal(in);
            }

            @Override
            public Medal[] newArray(int size) {
                return new Medal[size];
            }
        };

        public String getDesc() {
            return desc;
        }

        public String getGot_date() {
            return got_date;
        }

        public String getIcon_get() {
            return icon_get;
        }

        public String getIcon_not_get() {
            return icon_not_get;
        }

        public int getId() {
            return id;
        }

        public int getIs_can() {
            return is_can;
        }

        public int getModule_id() {
            return module_id;
        }

        public String getModule_name() {
            return module_name;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        public String getViptime() {
            return viptime;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setGot_date(String got_date) {
            this.got_date = got_date;
        }

        public void setIcon_get(String icon_get) {
            this.icon_get = icon_get;
        }

        public void setIcon_not_get(String icon_not_get) {
            this.icon_not_get = icon_not_get;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_can(int is_can) {
            this.is_can = is_can;
        }

        public void setModule_id(int module_id) {
            this.module_id = module_id;
        }

        public void setModule_name(String module_name) {
            this.module_name = module_name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setViptime(String viptime) {
            this.viptime = viptime;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must mirror the Parcel constructor; strings may be null, since
            // Parcel.writeString accepts null and readString returns it.
            dest.writeInt(id);
            dest.writeInt(module_id);
            dest.writeString(name);
            dest.writeString(desc);
            dest.writeString(icon_get);
            dest.writeString(icon_not_get);
            dest.writeString(module_name);
            dest.writeInt(is_can);
            dest.writeInt(status);
            dest.writeString(got_date);
            dest.writeString(viptime);

        }
    }


    private Missions missions;

    /**
     * A medal list kept apart from the mission groups; null if the key is absent.
     */
    private List<Medal> timeline;

    public Missions getMissions() {
        return missions;
    }

    public List<Medal> getTimeline() {
        return timeline;
    }

    public void setMissions(Missions missions) {
        this.missions = missions;
    }

    public void setTimeline(List<Medal> timeline) {
        this.timeline = timeline;
    }


}
