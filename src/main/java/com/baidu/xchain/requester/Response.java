/*
 * Models the server's reply envelope: an error number and a result kept as raw JSON. Result
 * describes that result object; its data also stays raw until a parsed copy is stored through
 * setDataParsed.
 */
package com.baidu.xchain.requester;

import com.google.gson.JsonElement;

/**
 * The server's answer: {"error_no":0,"result":{"hasNextPage":…,"data":…}}.
 */
public class Response {
    private int error_no;
    private JsonElement result;

    public int getError_no() {
        return error_no;
    }

    public JsonElement getResult() {
        return result;
    }

    /**
     * The result part; data is parsed by the request into dataParsed.
     */
    public static class Result {
        private boolean hasNextPage;
        private JsonElement data;
        /**
         * Because it is transient, Gson skips this field by default, so it is never filled from
         * the reply JSON and only setDataParsed sets it.
         */
        private transient Object dataParsed;

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public JsonElement getData() {
            return data;
        }

        public Object getDataParsed() {
            return dataParsed;
        }

        public void setDataParsed(Object dataParsed) {
            this.dataParsed = dataParsed;
        }
    }
}
