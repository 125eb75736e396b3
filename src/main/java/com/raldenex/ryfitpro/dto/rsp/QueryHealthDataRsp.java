/*
 * Holds a paged response made of the shared status strings, a member id, three int paging counters
 * and a list of dated entries. Each DataListEntity pairs one checkTime with up to five nested
 * records in separate fields: four have their own typed classes and one is a plain Object. The
 * four typed record classes all begin with the same five fields (hid, dfrom, appver, dev, devCode)
 * and then add their own strings. No class here validates, converts or copies anything, so unset
 * references read as null and unset ints read as 0.
 */
package com.raldenex.ryfitpro.dto.rsp;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;
import java.util.List;

public class QueryHealthDataRsp extends AbstractRspDto {

    private String result;
    private String errorMsg;
    private String errorCode;
    private String sign;
    private String language;
    /**
     * memId is a string stored as given, and nothing in this class ties it to the entries in
     * dataList.
     */
    private String memId;
    /**
     * The paging counters are primitive ints, so a response whose counters were never set reports
     * 0 rather than null. For example, totalCount 0 with a null dataList looks the same as a
     * response that never had its counters set.
     */
    private int totalCount;
    /**
     * No relation between curPage, pageCount and totalCount is checked. For example, curPage 5
     * with pageCount 3 is stored as it is, so code that pages through results must bound the page
     * itself.
     */
    private int curPage;
    private int pageCount;
    /**
     * Null until setDataList is called, and its size need not match totalCount, because totalCount
     * is a separate counter that nothing here compares with the list.
     */
    private List<DataListEntity> dataList;

    public void setResult(String result) {
        this.result = result;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMemId(String memId) {
        this.memId = memId;
    }

    /**
     * Accepts any int, negative values included, and nothing clamps it.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setDataList(List<DataListEntity> dataList) {
        this.dataList = dataList;
    }

    public String getResult() {
        return result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getSign() {
        return sign;
    }

    public String getLanguage() {
        return language;
    }

    public String getMemId() {
        return memId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getCurPage() {
        return curPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public List<DataListEntity> getDataList() {
        return dataList;
    }

    /**
     * Returns null rather than a Type for DataListEntity, so the element type of dataList is known
     * only from the field's generic declaration.
     */
    @Override
    public Type getListType() {
        return null;
    }

    /**
     * One dated entry whose five record fields may each be null on their own. For example, an
     * entry with only hisBG set returns null from getHisBP, getHisWH, getHisTP and getHisBS, so
     * each must be checked before use.
     */
    public static class DataListEntity {

        /**
         * checkTime is plain text that is not parsed or format-checked here, so any ordering of
         * entries by time is left to the caller.
         */
        private String checkTime;
        private HisBPEntity hisBP;
        private HisBGEntity hisBG;
        private HisWHEntity hisWH;
        /**
         * Unlike its four siblings this record is typed as Object, so whatever value arrives is
         * held with no known shape, and callers need an instanceof test or a cast before reading
         * it.
         */
        private Object hisTP;
        private HisBSEntity hisBS;

        public void setCheckTime(String checkTime) {
            this.checkTime = checkTime;
        }

        public void setHisBP(HisBPEntity hisBP) {
            this.hisBP = hisBP;
        }

        public void setHisBG(HisBGEntity hisBG) {
            this.hisBG = hisBG;
        }

        public void setHisWH(HisWHEntity hisWH) {
            this.hisWH = hisWH;
        }

        /**
         * Accepts any object or null and stores it unchanged; no conversion happens on the way in
         * or out.
         */
        public void setHisTP(Object hisTP) {
            this.hisTP = hisTP;
        }

        public void setHisBS(HisBSEntity hisBS) {
            this.hisBS = hisBS;
        }

        public String getCheckTime() {
            return checkTime;
        }

        public HisBPEntity getHisBP() {
            return hisBP;
        }

        public HisBGEntity getHisBG() {
            return hisBG;
        }

        public HisWHEntity getHisWH() {
            return hisWH;
        }

        public Object getHisTP() {
            return hisTP;
        }

        public HisBSEntity getHisBS() {
            return hisBS;
        }

        /**
         * Its first five fields repeat in HisBGEntity, HisWHEntity and HisBSEntity, but the four
         * classes share no supertype, so code that handles those common fields must deal with each
         * class separately.
         */
        public static class HisBPEntity {

            private String hid;
            private String dfrom;
            private String appver;
            private String dev;
            private String devCode;
            /**
             * sbp, dbp and hr are strings rather than numbers, so a value such as "120" must be
             * parsed before any comparison, and a non-numeric string is stored without complaint.
             */
            private String sbp;
            private String dbp;
            private String hr;
            private String faceFlag;
            /**
             * Despite its name bpList is a single String, not a collection, so any list structure
             * inside it is left for the caller to split or parse.
             */
            private String bpList;
            /**
             * isCycle is a String, not a boolean, so testing it means comparing text, and null
             * means it was never set or was set to null.
             */
            private String isCycle;
            /**
             * The two index fields are separate strings, and neither is derived from sbp or dbp
             * inside this class.
             */
            private String bpWHOIndex;
            private String bpCCIndex;

            public String getHid() {
                return hid;
            }

            public void setHid(String hid) {
                this.hid = hid;
            }

            public String getDfrom() {
                return dfrom;
            }

            public void setDfrom(String dfrom) {
                this.dfrom = dfrom;
            }

            public String getAppver() {
                return appver;
            }

            public void setAppver(String appver) {
                this.appver = appver;
            }

            public String getDev() {
                return dev;
            }

            public void setDev(String dev) {
                this.dev = dev;
            }

            public String getDevCode() {
                return devCode;
            }

            public void setDevCode(String devCode) {
                this.devCode = devCode;
            }

            public String getSbp() {
                return sbp;
            }

            public void setSbp(String sbp) {
                this.sbp = sbp;
            }

            public String getDbp() {
                return dbp;
            }

            public void setDbp(String dbp) {
                this.dbp = dbp;
            }

            public String getHr() {
                return hr;
            }

            public void setHr(String hr) {
                this.hr = hr;
            }

            public String getFaceFlag() {
                return faceFlag;
            }

            public void setFaceFlag(String faceFlag) {
                this.faceFlag = faceFlag;
            }

            public String getBpList() {
                return bpList;
            }

            public void setBpList(String bpList) {
                this.bpList = bpList;
            }

            public String getIsCycle() {
                return isCycle;
            }

            public void setIsCycle(String isCycle) {
                this.isCycle = isCycle;
            }

            public String getBpWHOIndex() {
                return bpWHOIndex;
            }

            public void setBpWHOIndex(String bpWHOIndex) {
                this.bpWHOIndex = bpWHOIndex;
            }

            public String getBpCCIndex() {
                return bpCCIndex;
            }

            public void setBpCCIndex(String bpCCIndex) {
                this.bpCCIndex = bpCCIndex;
            }
        }

        /**
         * Holds the five shared leading fields plus bg, bgFlag and bgIndex, all strings with no
         * rule enforced among them.
         */
        public static class HisBGEntity {

            private String hid;
            private String dfrom;
            private String appver;
            private String dev;
            private String devCode;
            private String bg;
            /**
             * bgFlag and bgIndex are stored apart from bg, so changing bg through setBg leaves the
             * flag and the index as they were.
             */
            private String bgFlag;
            private String bgIndex;

            public String getHid() {
                return hid;
            }

            public void setHid(String hid) {
                this.hid = hid;
            }

            public String getDfrom() {
                return dfrom;
            }

            public void setDfrom(String dfrom) {
                this.dfrom = dfrom;
            }

            public String getAppver() {
                return appver;
            }

            public void setAppver(String appver) {
                this.appver = appver;
            }

            public String getDev() {
                return dev;
            }

            public void setDev(String dev) {
                this.dev = dev;
            }

            public String getDevCode() {
                return devCode;
            }

            public void setDevCode(String devCode) {
                this.devCode = devCode;
            }

            public String getBg() {
                return bg;
            }

            public void setBg(String bg) {
                this.bg = bg;
            }

            public String getBgFlag() {
                return bgFlag;
            }

            public void setBgFlag(String bgFlag) {
                this.bgFlag = bgFlag;
            }

            public String getBgIndex() {
                return bgIndex;
            }

            public void setBgIndex(String bgIndex) {
                this.bgIndex = bgIndex;
            }
        }

        /**
         * Holds the five shared leading fields plus weight, height, fat and weightFlag. Its
         * setters are grouped before its getters, but each still simply stores or returns one
         * field.
         */
        public static class HisWHEntity {

            private String hid;
            private String dfrom;
            private String appver;
            private String dev;
            private String devCode;
            private String weight;
            private String height;
            private String fat;
            /**
             * weightFlag is set on its own, and setWeight does not update it.
             */
            private String weightFlag;

            public void setHid(String hid) {
                this.hid = hid;
            }

            public void setDfrom(String dfrom) {
                this.dfrom = dfrom;
            }

            public void setAppver(String appver) {
                this.appver = appver;
            }

            public void setDev(String dev) {
                this.dev = dev;
            }

            public void setDevCode(String devCode) {
                this.devCode = devCode;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public void setWeightFlag(String weightFlag) {
                this.weightFlag = weightFlag;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public void setFat(String fat) {
                this.fat = fat;
            }

            public String getHid() {
                return hid;
            }

            public String getDfrom() {
                return dfrom;
            }

            public String getAppver() {
                return appver;
            }

            public String getDev() {
                return dev;
            }

            public String getDevCode() {
                return devCode;
            }

            public String getWeight() {
                return weight;
            }

            public String getWeightFlag() {
                return weightFlag;
            }

            public String getHeight() {
                return height;
            }

            public String getFat() {
                return fat;
            }
        }

        /**
         * Holds the five shared leading fields plus twelve more strings. weight, height and fat
         * have the same names as in HisWHEntity, but the classes are separate, so a value set on
         * one is not seen by the other.
         */
        public static class HisBSEntity {

            private String hid;
            private String dfrom;
            private String appver;
            private String dev;
            private String devCode;
            private String weight;
            private String height;
            /**
             * bmi is stored as its own string and is not computed from weight and height here, so
             * the three values can disagree if they are set from different sources.
             */
            private String bmi;
            private String fat;
            private String skinfat;
            private String offalfat;
            private String muscle;
            private String metabolism;
            private String water;
            private String bone;
            private String bodyage;
            /**
             * ryfit is one more string that the setter stores and the getter returns unchanged.
             */
            private String ryfit;

            public String getHid() {
                return hid;
            }

            public void setHid(String hid) {
                this.hid = hid;
            }

            public String getDfrom() {
                return dfrom;
            }

            public void setDfrom(String dfrom) {
                this.dfrom = dfrom;
            }

            public String getAppver() {
                return appver;
            }

            public void setAppver(String appver) {
                this.appver = appver;
            }

            public String getDev() {
                return dev;
            }

            public void setDev(String dev) {
                this.dev = dev;
            }

            public String getDevCode() {
                return devCode;
            }

            public void setDevCode(String devCode) {
                this.devCode = devCode;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getBmi() {
                return bmi;
            }

            public void setBmi(String bmi) {
                this.bmi = bmi;
            }

            public String getFat() {
                return fat;
            }

            public void setFat(String fat) {
                this.fat = fat;
            }

            public String getSkinfat() {
                return skinfat;
            }

            public void setSkinfat(String skinfat) {
                this.skinfat = skinfat;
            }

            public String getOffalfat() {
                return offalfat;
            }

            public void setOffalfat(String offalfat) {
                this.offalfat = offalfat;
            }

            public String getMuscle() {
                return muscle;
            }

            public void setMuscle(String muscle) {
                this.muscle = muscle;
            }

            public String getMetabolism() {
                return metabolism;
            }

            public void setMetabolism(String metabolism) {
                this.metabolism = metabolism;
            }

            public String getWater() {
                return water;
            }

            public void setWater(String water) {
                this.water = water;
            }

            public String getBone() {
                return bone;
            }

            public void setBone(String bone) {
                this.bone = bone;
            }

            public String getBodyage() {
                return bodyage;
            }

            public void setBodyage(String bodyage) {
                this.bodyage = bodyage;
            }

            public String getRyfit() {
                return ryfit;
            }

            public void setRyfit(String ryfit) {
                this.ryfit = ryfit;
            }

            /**
             * The height accessors come last although the field is declared second; only the
             * accessor names matter to callers.
             */
            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }
        }
    }
}
