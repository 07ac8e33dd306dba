/*
 * Empty package-private class that declares no fields, constructors or methods.
 */
package com.seltatra.sen.app.adapter;

class SidePhraseStub {
}
