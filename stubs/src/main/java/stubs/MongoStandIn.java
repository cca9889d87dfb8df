package stubs;

import com.mongodb.MongoClient;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.bson.Document;

/**
 * MongoDB stand-in, not a real MongoDB: an in-memory mongo-java-server on localhost:27017, whose
 * bestiole.person is loaded with the data file given as argument (one extended-JSON document a
 * line). Runs until stopped.
 */
public class MongoStandIn {

	public static void main(String[] args) throws Exception {
		// serveur en memoire sur le port par defaut
		MongoServer server = new MongoServer(new MemoryBackend());
		server.bind("localhost", 27017);

		// lecture du fichier de donnees, un document par ligne
		List<Document> persons = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get(args[0]))) {
			persons.add(Document.parse(line));
		}

		// chargement de la collection person
		MongoClient client = new MongoClient("localhost");
		client.getDatabase("bestiole").getCollection("person").insertMany(persons);
		client.close();

		System.out.println("MongoDB stand-in ready on localhost:27017");
		// tourne jusqu'a l'arret du processus
		Thread.currentThread().join();
	}
}
