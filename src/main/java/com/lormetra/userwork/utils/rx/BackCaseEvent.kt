package com.lormetra.userwork.utils.rx

/**
 *案例
 */
class BackCaseEvent{
}
