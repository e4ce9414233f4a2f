// Stand-in for a class of the Baidu Map SDK's internals that one adapter names only as a field
// type (a stray import). It has no members.
package com.baidu.platform.comapi.map;

public class C {
}
