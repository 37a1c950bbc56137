package com.lormetra.userwork.state

/**
 * 状态监听对象
 */
data class State(var code: StateType, var message: String = "", var tip: Int = 0)
