/*
 * Shared constants: two fully qualified service class names, with the service page one passed as
 * the full-screen widget's service action, a -1001 marker for no id, and a 1000 ms delay.
 */
package app.defaulthome;

public class ServiceNames {

    public static final String SERVANT_SERVICE = "com.obvinor.mimikkoui.servant_service.ServantUIService";

    public static final String SERVICE_PAGE_SERVICE = "com.obvinor.mimikkoui.servicepage_service.ServicePageService";

    public static final long NO_ID = -1001;

    public static final long DELAY_MS = 1000;
}
