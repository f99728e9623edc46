package com.qualeto.android.SITE.app_5gH9khoq;

import com.qualeto.android.config.AbstractMainApplication;

public class MainApplication extends AbstractMainApplication {
}
