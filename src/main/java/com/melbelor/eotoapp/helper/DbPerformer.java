/*
 * Callback that receives a server JSON response after a fetch finishes.
 */
package com.melbelor.eotoapp.helper;

import org.json.JSONObject;

public interface DbPerformer {
    public void performDbOpration(JSONObject jsonObject);
}
