package unnamed;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * The records database: an embedded H2 database in a folder, one database file per key
 * (callers pass a project, cell or workflow key). Statements are kept by key and name;
 * a name that holds SQL (it has a blank) is prepared.
 */
public class Database
{
    private static final String DEFAULT_NAME = "records";

    private final File directory;
    private final Map<String, Connection> connections = new HashMap<>();
    private final Map<String, Statement> statements = new HashMap<>();

    public Database(File directory)
    {
        this.directory = directory;
    }

    /** The connection of the key's database, opened on first use. */
    public synchronized Connection getConnection(String key) throws SQLException
    {
        // Null or empty keys share the "records" file. Any character other than a letter, digit,
        // '_', '.' or '-' becomes '_', so keys that differ only there share one database: "a/b"
        // and "a:b" both open "a_b".
        String name = key == null || key.isEmpty() ? DEFAULT_NAME : key.replaceAll("[^A-Za-z0-9_.-]", "_");
        Connection connection = connections.get(name);
        // A connection that was closed is replaced, so a caller that closed one gets a new one on
        // the next call.
        if (connection == null || connection.isClosed())
        {
            // Creates the folder on first use, before H2 opens a file in it.
            directory.mkdirs();
            connection = DriverManager.getConnection("jdbc:h2:file:" + new File(directory, name).getAbsolutePath());
            connections.put(name, connection);
        }
        return connection;
    }

    /** A new plain statement on the key's database (the name says what it is for). */
    public Statement createStatement(String key, String name) throws SQLException
    {
        return getConnection(key).createStatement();
    }

    /**
     * The key's statement of that name, created on first use: a PreparedStatement when the
     * name is SQL, else a plain statement. Null when the database can't be opened.
     */
    public synchronized Statement getStatement(String key, String sqlOrName)
    {
        // Statements are cached per key and name pair.
        String id = key + '\n' + sqlOrName;
        try
        {
            Statement statement = statements.get(id);
            // A closed statement is created anew. This includes one closed by its user or with its
            // connection.
            if (statement == null || statement.isClosed())
            {
                Connection connection = getConnection(key);
                // A name with a blank inside is taken as SQL and prepared. A single word gives a
                // plain statement, and the trim keeps outer blanks from counting.
                statement = sqlOrName.trim().indexOf(' ') > 0 ? connection.prepareStatement(sqlOrName) : connection.createStatement();
                statements.put(id, statement);
            }
            return statement;
        }
        catch (SQLException e)
        {
            // Failures come back as null, so callers must check for it.
            Log.logger.error(Log.describe(e));
            return null;
        }
    }

    /** Closes all statements and connections. */
    public synchronized void close()
    {
        // Statements are closed first, then connections. A failing close is only logged, so the
        // rest still get closed.
        for (Statement statement : statements.values())
        {
            try
            {
                statement.close();
            }
            catch (SQLException e)
            {
                Log.logger.debug(Log.describe(e));
            }
        }
        statements.clear();
        for (Connection connection : connections.values())
        {
            try
            {
                connection.close();
            }
            catch (SQLException e)
            {
                Log.logger.debug(Log.describe(e));
            }
        }
        connections.clear();
    }
}
