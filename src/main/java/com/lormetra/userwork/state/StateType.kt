/*
 * Kinds of status that a State object carries to its observers.
 */
package com.lormetra.userwork.state

/**
 * 错误类型监听
 */
enum class StateType {
    SUCCESS, ERROR, EMPTY, NETWORK_ERROR, LOADING, TIP
}
