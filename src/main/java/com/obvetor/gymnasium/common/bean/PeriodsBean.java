/*
 * Wraps a list of PeriodsRows on top of BaseResponseBean; each row has a boolean flag and a list
 * of Periods. Periods implements Serializable with a fixed serialVersionUID, while PeriodsRows
 * does not. A single period can therefore be written out with Java serialization, but a whole row
 * can't.
 */
package com.obvetor.gymnasium.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程周期列表接口bean
 */
public class PeriodsBean extends BaseResponseBean {
    /**
     * Null until setRows runs; each row's periods list may also be null.
     */
    private List<PeriodsRows> rows;

    public List<PeriodsRows> getRows() {
        return rows;
    }

    public void setRows(List<PeriodsRows> rows) {
        this.rows = rows;
    }

    public static class PeriodsRows {
        /**
         * 是否已开通该课程
         */
        private boolean ishave;
        private List<Periods> periods;

        /**
         * Uses a get prefix rather than is; JavaBean rules also accept getX for a boolean
         * property, so the property is still ishave.
         */
        public boolean getIshave() {
            return ishave;
        }

        public void setIshave(boolean ishave) {
            this.ishave = ishave;
        }

        public List<Periods> getPeriods() {
            return periods;
        }

        public void setPeriods(List<Periods> periods) {
            this.periods = periods;
        }
    }

    /**
     * Carried in an Intent to CycleVideoListActivity.
     */
    public static class Periods implements Serializable {
        /**
         * Fixed at 1, so a serialized Periods still reads back after an added field.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Text id; compare with equals, not ==.
         */
        private String periodid;
        private String name;
        private String title;

        public String getPeriodid() {
            return periodid;
        }

        public void setPeriodid(String periodid) {
            this.periodid = periodid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
