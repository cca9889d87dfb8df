package persistence.dao;

import java.util.HashMap;
import java.util.Map;

public class Main {

	public static void main(String[] args) {
		// creation du dao object
		PersonDao pdc = new PersonDao();

		// Builds the DAO and an empty map, then closes the client; opening it connects to the local server.
		Map<String, Object> person = new HashMap<>();

		// fermeture du client
		pdc.close();
	}
}
