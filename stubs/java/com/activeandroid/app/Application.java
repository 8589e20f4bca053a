// Stand-in for ActiveAndroid (not served): the Application base class the app extends; nothing else of it is called.
package com.activeandroid.app;

/**
 * Empty in this stub, unlike ActiveAndroid's own class, which sets up its database in onCreate and
 * releases it in onTerminate.
 */
public class Application extends android.app.Application {
}
