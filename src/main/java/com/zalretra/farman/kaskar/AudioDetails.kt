/*
 * Plain holder for one entry: title, audio URL, image resource id.
 */
package com.zalretra.farman.kaskar

class AudioDetails(var name: String?, var url: String?, var id: Int)
