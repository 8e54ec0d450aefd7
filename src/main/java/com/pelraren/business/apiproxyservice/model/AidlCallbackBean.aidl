package com.pelraren.business.apiproxyservice.model;

parcelable AidlCallbackBean;
