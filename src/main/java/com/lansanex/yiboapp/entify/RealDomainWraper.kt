package com.lansanex.yiboapp.entify

class RealDomainWraper {
    /**
     * One route: delay is the measured time in ms, 0 when the route could not be reached.
     */
    data class ContentBean(val id: Int = 0, val name: String? = null, val url: String = "", var delay: Int = 0)
}
