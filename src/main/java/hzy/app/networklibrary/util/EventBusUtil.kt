/*
 * Thin wrappers over the default EventBus instance. register and unRegister check isRegistered
 * first, so repeated calls do nothing instead of EventBus throwing on a second registration.
 */
package hzy.app.networklibrary.util

import org.greenrobot.eventbus.EventBus

object EventBusUtil {

    fun register(subscribe: Any) {
        val eventBus = EventBus.getDefault()
        if (!eventBus.isRegistered(subscribe)) eventBus.register(subscribe)
    }

    fun unRegister(subscribe: Any) {
        val eventBus = EventBus.getDefault()
        if (eventBus.isRegistered(subscribe)) eventBus.unregister(subscribe)
    }

    fun cancelPost(event: Any) {
        val eventBus = EventBus.getDefault()
        // EventBus only allows this from a subscriber method that is handling this event on the
        // posting thread.
        eventBus.cancelEventDelivery(event)
    }

    fun removeSticky(event: Any) {
        val eventBus = EventBus.getDefault()
        eventBus.removeStickyEvent(event)
    }

    fun removeAllSticky() {
        val eventBus = EventBus.getDefault()
        eventBus.removeAllStickyEvents()
    }

    fun post(event: Any) {
        val eventBus = EventBus.getDefault()
        eventBus.post(event)
    }

    fun postSticky(event: Any) {
        val eventBus = EventBus.getDefault()
        eventBus.postSticky(event)
    }
}
