// Stand-in for the tutoring messaging (XMPP) client library's configuration: the client's resource name.
package com.idayi.xmpp;

public class ClientConfig {
	public static String RESOURCE_VALUE;
}
