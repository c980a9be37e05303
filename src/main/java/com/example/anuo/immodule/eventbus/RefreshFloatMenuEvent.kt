/*
 * A payload-free EventBus signal, posted once the float-menu lottery list is saved.
 */
package com.example.anuo.immodule.eventbus

class RefreshFloatMenuEvent
