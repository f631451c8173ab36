/*
 * Common response envelope that the other beans extend; Jackson maps the JSON keys subcode, errmsg
 * and errcode onto RESULT, RESULTDESC and RESERRCODE.
 */
package com.obvetor.gymnasium.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BaseResponseBean {
    /**
     * The int fields stay 0 when their key is absent from the JSON.
     */
    @JsonProperty("subcode")
    private int RESULT;
    @JsonProperty("errmsg")
    private String RESULTDESC;
    @JsonProperty("errcode")
    private int RESERRCODE;

    public int getRESULT() {
        return RESULT;
    }

    public void setRESULT(int RESULT) {
        this.RESULT = RESULT;
    }

    public String getRESULTDESC() {
        return RESULTDESC;
    }

    public void setRESULTDESC(String RESULTDESC) {
        this.RESULTDESC = RESULTDESC;
    }

    public int getRESERRCODE() {
        return RESERRCODE;
    }

    public void setRESERRCODE(int RESERRCODE) {
        this.RESERRCODE = RESERRCODE;
    }
}
