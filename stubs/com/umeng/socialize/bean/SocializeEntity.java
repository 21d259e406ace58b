// Stand-in for the sharing SDK: the entity handed back with a finished post (carries nothing here).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
