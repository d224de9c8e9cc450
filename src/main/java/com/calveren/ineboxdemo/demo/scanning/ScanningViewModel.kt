package com.calveren.ineboxdemo.demo.scanning

private const val TICKER_TIME: Long = 1000
private const val DISCONNECT_TIME = 2000
