package com.belbelor.music.push;

import cn.jpush.android.service.JCommonService;

/**
 * Description: <自定义JCommonService>
 */
public class MyService  extends JCommonService {

}
