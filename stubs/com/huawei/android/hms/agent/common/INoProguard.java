// Stand-in for the Huawei HMS Agent kit (com.huawei.android.hms.agent, not served by Maven Central): the keep-marker interface.
package com.huawei.android.hms.agent.common;

public interface INoProguard {
}
