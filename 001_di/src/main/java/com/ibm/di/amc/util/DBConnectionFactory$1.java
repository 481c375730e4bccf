package com.ibm.di.amc.util;
