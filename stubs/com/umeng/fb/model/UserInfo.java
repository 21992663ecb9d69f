// Stand-in for Umeng feedback (com.umeng.fb), which Maven Central does not serve.
package com.umeng.fb.model;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {
    private Map<String, String> contact = new HashMap<>();

    public Map<String, String> getContact() { return contact; }

    public void setContact(Map<String, String> contact) { this.contact = contact; }
}
