/*
 * The app's concrete application class; all its behaviour comes from AbstractMainApplication.
 */
package com.qualeto.android.SITE.app_5gH9khoq;

import com.qualeto.android.config.*;

public class MainApplication extends AbstractMainApplication {
}
