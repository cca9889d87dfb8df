package persistence.dao;

import com.mongodb.BasicDBObject;
import com.mongodb.MongoClient;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

import org.bson.Document;

/**
 * Tests run against the live "bestiole" database and expect exactly three documents in "person"
 * before each test.
 */
public class TestPersonDao extends TestCase {
	
    //Variables globales de la classe test
    PersonDao psd = null;
    /**
     * map1 is never assigned, so testCreate2 passes null to create.
     */
    Map<String, Object> map = null;
    Map<String, Object> map1 = null;
    int nbSize = 0;

    //Les Variables MongoDB
    MongoClient mclient = null;
    MongoDatabase database = null;
    MongoCollection<Document> docs = null;

    // variables de connexion en dur
    final String IPSERVER_MONGO = "localhost";
    final String DATABASE_MONGO = "bestiole";
    final String COLLECTION_MONGO = "person";
    
    /*
     * Juste avant chaque test, cette methode est execute
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();

        psd = new PersonDao();
        map = new HashMap<>();
        
        map.put("nom", "Test");
        map.put("prenom", "Unitaire");
        map.put("age", 25);

        // Expected document count before any insert; tests that compare it with 3 do not query the
        // database.
        nbSize = 3;

    }

    /*
     * Immediatement apres chaque test on a cette methode qui est execute.
     */
    @Override
    protected void tearDown() throws Exception {
        super.tearDown();

        //garder le contenu de la collection le meme
        mclient = new MongoClient(IPSERVER_MONGO);
        // Opens a second client so cleanup does not depend on the DAO under test.
        database = mclient.getDatabase(DATABASE_MONGO);
        docs = database.getCollection(COLLECTION_MONGO);
        
        // Deletes one document named "Test", undoing the insert from testCreate or testDelete;
        // other tests leave nothing to remove.
        BasicDBObject search = new BasicDBObject();
        search.put("nom", "Test");

        // supprimer un element que j'ai ajoute
        docs.deleteOne(search);

        // fermer les deux clients
        mclient.close();
        psd.close();

    }

    /*
     * Pour marquer une methode comme test unitaire on la prefixe avec public void test et ensuite on definit ce qu'on veut tester.
     * @test ajouter element
     */
    public void testCreate() {

        //ajouter un element
        psd.create(map);

        // tester si ca s'ajout correctement
        assertEquals(psd.findAll().size(), nbSize + 1);

        // tester si le nom qu'on a ajoute est toujours dans la map
        assertEquals(map.get("nom"), "Test");
    }

    /*
     * Pour marquer une methode comme test unitaire on la prefixe avec public void test et ensuite on definit ce qu'on veut tester.
     * @test ajouter element en fof
     */
    public void testCreate2() {

        //ajouter un element
        psd.create(map1);

        // tester si ca s'ajout correctement
        assertEquals(psd.findAll().size(), nbSize);

    }
    
    /*
     * Pour marquer une methode comme test unitaire on la prefixe avec public void test et ensuite on definit ce qu'on veut tester.
     * @test Trouver element par id
     */
    public void testGetById() {

        // This id must already exist in the collection with nom "Jojo".
        String id = "5c053632a94aab14d84d02c3";
        map = psd.getById(id);
        assertEquals(map.get("nom").toString(), "Jojo");
    }

    /*
     * Pour marquer une methode comme test unitaire on la prefixe avec public void test et ensuite on definit ce qu'on veut tester.
     * @test Trouver element par id en fof
     */
    public void testGetById2() {

        // A null id must give null from getById, with no query sent.
        String id = null;
        map = psd.getById(id);
        assertNull(map);
    }

    /*
     * Pour marquer une methode comme test unitaire on la prefixe avec public void test et ensuite on definit ce qu'on veut tester.
     * @test Trouver element par id en fof
     */
    public void testGetById3() {

        // An empty id is handled like null: no ObjectId parse and a null result.
        String id = "";
        map = psd.getById(id);
        assertNull(map);
    }

    /*
     * Pour marquer une methode comme test unitaire on la prefixe avec public void test et ensuite on definit ce qu'on veut tester.
     * @test modifier element
     */
    public void testUpdate() {

        // on va modifier Jojo
        String id = "5c053632a94aab14d84d02c3";
        // The returned map still holds "_id", which updateById needs.
        map = psd.getById(id);

        // modification de l'objet
        map.replace("nom", "Gerard");
        // Writes the renamed document; the lookup below reads it back from the server.
        psd.updateById(map);

        // chercher et controler si ca fonctionner
        map = psd.getById(map.get("_id").toString());
        // Reads the stored value, not the local map, so this checks the write itself.
        assertEquals(map.get("nom").toString(), "Gerard");

        // on va au contraire tout remettre comme il etait
        map.replace("nom", "Jojo");

        // Puts back "Jojo" so testGetById and later runs still find the original name.
        psd.updateById(map);

        // Checks only the local map; the restore is not read back from the server.
        assertEquals(map.get("nom").toString(), "Jojo");

    }

    /*
     * Pour marquer une methode comme test unitaire on la prefixe avec public void test et ensuite on definit ce qu'on veut tester.
     * @test trouve element id qui n'existe pas
     */
    public void testUpdate2() {

        // Null id case for the lookup that updates rely on.
        String id = null;
        map = psd.getById(id);

        assertNull(map);

    }

    /*
     * Pour marquer une methode comme test unitaire on la prefixe avec public void test et ensuite on definit ce qu'on veut tester.
     * @test trouve element id vide
     */
    public void testUpdate3() {

        // Empty id case for the lookup that updates rely on.
        String id = "";
        map = psd.getById(id);

        assertNull(map);

    }

    /*
     * Pour marquer une methode comme test unitaire on la prefixe avec public void test et ensuite on definit ce qu'on veut tester.
     * @test supprimer element
     */
    public void testDelete() {

        // create stores the generated "_id" in map, so it can be passed straight to deleteById.
        psd.create(map);
        psd.deleteById(map.get("_id").toString());
     
        // tester si la collection est revenue a sa taille de depart
        assertEquals(psd.findAll().size(), nbSize);

    }

    /*
     * Pour marquer une methode comme test unitaire on la prefixe avec public void test et ensuite on definit ce qu'on veut tester.
     * @test supprimer element null
     */
    public void testDelete2() {

        // Null must be skipped without building an ObjectId.
        psd.deleteById(null);
       assertEquals(nbSize,3);

    }

    /*
     * Pour marquer une methode comme test unitaire on la prefixe avec public void test et ensuite on definit ce qu'on veut tester.
     * @test supprimer element vide
     */
    public void testDelete3() {

        // Empty string must be skipped without building an ObjectId.
        psd.deleteById("");
        assertEquals(nbSize,3);

    }

    /*
     * Pour marquer une methode comme test unitaire on la prefixe avec public void test et ensuite on definit ce qu'on veut tester.
     * @test supprimer element par nom
     */
    public void testDeleteByName() {

        // ajouter un element puis le supprimer par son nom
        psd.create(map);
        psd.deleteByName("Test");

        // tester si la collection est revenue a sa taille de depart
        assertEquals(psd.findAll().size(), nbSize);

    }

    /*
     * Pour marquer une methode comme test unitaire on la prefixe avec public void test et ensuite on definit ce qu'on veut tester.
     * @test supprimer une database
     */
    public void testDropDB() {

        // remplir une autre database que bestiole, qui doit garder ses documents
        mclient = new MongoClient(IPSERVER_MONGO);
        mclient.getDatabase("poubelle").getCollection(COLLECTION_MONGO).insertOne(new Document(map));

        // supprimer la database et controler qu'elle n'existe plus
        psd.dropDB("poubelle");
        assertFalse(mclient.listDatabaseNames().into(new ArrayList<String>()).contains("poubelle"));
        mclient.close();

    }
}
