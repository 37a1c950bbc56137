package com.lormetra.userwork.utils.rx

/**
 * 后退事件
 */
class BackEvent{

}
