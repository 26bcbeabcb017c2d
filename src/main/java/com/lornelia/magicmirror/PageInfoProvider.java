package com.lornelia.magicmirror;

import java.util.Map;

/**
 * 添加至 Activity，进入到当前 Activty 时，会添加页面信息
 */
public interface PageInfoProvider {

  /**
   * A non-empty url overrides any $url entry returned by getProperties.
   */
  String getUrl();

  Map<String, Object> getProperties();
}
