package persistence.dao;

import com.mongodb.BasicDBObject;
import com.mongodb.MongoClient;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoCursor;
import com.mongodb.client.MongoDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.bson.Document;
import org.bson.types.ObjectId;

/**
 * DAO for the "person" collection; each instance opens its own MongoClient, released by close().
 */
public class PersonDao {

	Log log = LogFactory.getLog(PersonDao.class);

	MongoClient mclient = null;
	MongoDatabase database = null;
	MongoCollection<Document> docs = null;

	// variables de connexion en dur
	final String IPSERVER_MONGO = "localhost";
	final String DATABASE_MONGO = "bestiole";
	final String COLLECTION_MONGO = "person";

	final String ID = "_id";
	final String SET = "$set";

	// constructeur
	public PersonDao() {
		// Constructor needs a Mongo server on localhost at the default port.
		this.mclient = new MongoClient(IPSERVER_MONGO);
		this.database = mclient.getDatabase(DATABASE_MONGO);
		this.docs = database.getCollection(COLLECTION_MONGO);
	}

	/**
	 * trouver tous les docs de la collection
	 * 
	 * @return liste de Map<String, Object> qui contient toutes les infos de la
	 *         collection person
	 */
	public List<Map<String, Object>> findAll() {
		// Each returned map is the driver's Document itself, so edits to it change nothing in the
		// database.
		List<Map<String, Object>> list = new ArrayList<>();

		// execution requete
		MongoCursor<Document> cur = this.docs.find().iterator();

		/* parcours de la liste */
		while (cur.hasNext()) {
			// Reads every document in the collection into memory at once.
			list.add(cur.next());
		}
		return list;
	}

	/**
	 * ajouter un document dans la collection
	 * 
	 * @param person
	 *            un objet person
	 */
	public void create(Map<String, Object> person) {
		// A null map is ignored, so nothing is inserted and nothing is logged.
		if (person != null) {
			// creation du mongo document
			Document doc = new Document(person);

			// ajouter au mongo
			this.docs.insertOne(doc);

			// ajout de l'id dans la map
			person.put(ID, doc.get(ID));

			// trace
			log.info("Creation d'une personne dans MongoDB : " + person.toString());
		} else {
			person = null;
		}
	}

	/**
	 * trouver un document par id
	 * 
	 * @param id
	 *            de la personne recherche
	 * @return map contenant les info de la personne
	 */
	public Map<String, Object> getById(String id) {

		Document doc = null;

		// A null or empty id gives null without querying; any other id must be a 24-hex-character
		// ObjectId or the constructor throws.
		if (id != null && id.length() > 0) {

			doc = null;

			// creation objet de recherche
			BasicDBObject search = new BasicDBObject();
			// mis a jour de l'objet de recherche
			search.put(ID, new ObjectId(id));

			// execution de la requete
			MongoCursor<Document> cur = this.docs.find(search).iterator();

			// getter le premier element seulement
			if (cur.hasNext()) {
				// Only the first match is read; an unknown id leaves doc null.
				doc = cur.next();
			}
			// trace
			log.info("Personne trouvé : " + doc);
		} else {
			doc = null;
		}

		return doc;

	}

	/**
	 * mis à jour d'une personne
	 * 
	 * @param person
	 *            objet person
	 */
	public void updateById(Map<String, Object> person) {
		// getById is used to fetch the stored document, which then serves as the update filter; a map
		// without "_id", or whose id is not stored, changes nothing.
		if (person != null && person.get(ID) != null) {

			// document stocke sous cet id, null s'il n'existe pas
			Map<String, Object> stored = this.getById(person.get(ID).toString());
			if (stored != null) {
				// mis a jour de la personne sur base de son id
				this.docs.updateOne(new Document(stored), new Document(SET, person));

				// trace
				log.info("Personne MAJ : " + person.toString());
			}
		} else {
			person = null;
		}
	}

	/**
	 * supression de la personne par ID
	 * 
	 * @param id
	 *            de la personne a supprimé
	 */
	public void deleteById(String id) {
		// Null or empty ids are skipped; other ids must parse as an ObjectId.
		if (id != null && id.length() > 0) {

			// creation de la personne à supprime
			BasicDBObject search = new BasicDBObject();
			search.put(ID, new ObjectId(id));

			// supprimer la personne
			this.docs.deleteOne(search);

			// trace
			log.info("Personne supprimé avec ID : " + id);
		}
	}

	/** Suppression d'une personne par Nom */
	public void deleteByName(String name) {
		// creation de la personne à supprime
		BasicDBObject search = new BasicDBObject();
		// Matches on the "nom" field and removes only the first matching document.
		search.put("nom", name);

		// supprimer la personne
		this.docs.deleteOne(search);

		// trace
		log.info("Personne supprimé avec nom : " + name);
	}

	/** suppression de la database */
	public void dropDB(String dbName) {

		// supprimer la database
		mclient.dropDatabase(dbName);

	}

	/** fermeture du client MongoDB */
	public void close() {
		mclient.close();
	}

}
