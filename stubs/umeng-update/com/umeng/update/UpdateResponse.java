// Stand-in for the Umeng update SDK's UpdateResponse (no field is read by the app).
package com.umeng.update;

public class UpdateResponse {
}
