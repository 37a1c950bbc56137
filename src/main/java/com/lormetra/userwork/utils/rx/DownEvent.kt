/*
 * Empty class with no members, so only its type carries meaning.
 */
package com.lormetra.userwork.utils.rx

class DownEvent{
}
