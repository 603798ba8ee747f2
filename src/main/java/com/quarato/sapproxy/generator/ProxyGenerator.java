/*
 * Generates Java source for a SAP function proxy built on the JCo library and writes each class to
 * disk. generateMainPortType writes the shared abstract PortType base class and an empty
 * Parameters base class into the package given by name. generateProxy writes one class per input
 * structure, an input class, an output class, one row class per complex parameter and, last, the
 * function's port type class. The generated execute method fills the JCo import parameters,
 * structures and tables, runs the function and reads exports and tables back. Generated classes
 * refer to name + ".PortType" and name + ".Parameters", so both public methods must get the same
 * name. getUpperName and getLowerName build every class, field and method name, so declarations
 * and their uses match.
 */
package com.quarato.sapproxy.generator;

import com.quarato.sapproxy.generator.model.ComplexParameter;
import com.quarato.sapproxy.generator.model.Function;
import com.quarato.sapproxy.generator.model.SimpleParameter;
import com.quarato.util.ExceptionSupport;
import com.quarato.util.FileSupport;
import com.quarato.util.StringSupport;

import java.io.IOException;
import java.util.ArrayList;

/**
 * ProxyGenerator class is responsible for generating the SAP proxy classes.
 */
public class ProxyGenerator {
	
	/**
	 * Generated lines end in CRLF, whether written with NL or with a literal "\r\n".
	 */
	private static final String NL = "\r\n";
	
	/**
	 * PROXY_FILE is the name of the abstract base class and also the suffix of each function's
	 * port type file. PARAMETER_FILE is the base class that every parameter class extends.
	 * Changing either renames generated classes and the references that tie them together.
	 */
	private static final String PROXY_FILE = "PortType";
	private static final String PARAMETER_FILE = "Parameters";
	
	// -----------------------------------------------------------------------------------
	// PUBLIC SECTION
	// -----------------------------------------------------------------------------------
	
	public static void generateProxy(	String path, 
										String name,
										Function function ) {

		// Package dots become directory separators under the output root, so path "out" and
		// package "a.b" give "out/a/b". The directory is created before any file is written into
		// it.
		path = path + "/" + StringSupport.replaceCharacters(function.getPackageName(), '.', '/');
		FileSupport.createDirectory(path);

		StringBuffer stringBuffer = null;
		String fileName = null;
		
		// Each input structure gets its own class, built with an empty structure list so it holds
		// only simple fields. The input class generated next declares a field of each of these
		// types.
		ArrayList<ComplexParameter> structures = function.getInputStructures();
		for(ComplexParameter structure : structures) {
			stringBuffer = generateParameterClass(	path,
										 			function.getPackageName(),
										 			name,
										 			structure.getName(),
										 			structure.getParameters(), new ArrayList<ComplexParameter>() );

			// The file name is getUpperName of the same name that generateParameterClass uses for
			// the public class, as javac requires. For example, "ZSTRUCT_HEAD" gives class
			// Zstruct_Head in Zstruct_Head.java.
			fileName = getUpperName(structure.getName()) + ".java";
			FileSupport.writeTextFile(path, fileName, stringBuffer.toString() );
			// Formatting is started only after the file has been written, since the formatter
			// works on the file on disk.
			formatCode(path, fileName);	
		}
		// For function "Z_GET_ORDER" this gives "Z_Get_Order_Input". generatePortTypeClass builds
		// getUpperName("Z_GET_ORDER") + "_Input", which is the same string, so the cast in execute
		// names this class.
		String className = getUpperName( function.getName() + "_Input");
		// Only the input class receives the function's input structures. It gets a field, a getter
		// and a setter for each, and the generated execute reads them through get<Structure>().
		stringBuffer = generateParameterClass(	path,
											 	function.getPackageName(),
											 	name,
											 	className,
											 	function.getInputParameters(), function.getInputStructures() );
		
		fileName = className + ".java";
		FileSupport.writeTextFile(path, fileName, stringBuffer.toString() );
		formatCode(path, fileName);

		// The output class holds only the simple export parameters. Execute fills it through its
		// setters after the call.
		className = getUpperName( function.getName() + "_Output");
		stringBuffer = generateParameterClass(	path,
												function.getPackageName(),
												name,
												className,
												function.getOutputParameters(), new ArrayList<ComplexParameter>() );
		
		fileName = className + ".java";
		FileSupport.writeTextFile(path, fileName, stringBuffer.toString() );
		formatCode(path, fileName);
		
		// Each complex parameter becomes a row class. The port type keeps an ArrayList of these
		// rows, fills a JCo table from it before the call, and rebuilds it from that table
		// afterwards.
		for( int i=0; i < function.getNumberOfComplexParameters(); i++ ) {
			ComplexParameter parameter = function.getComplexParameter(i);
			stringBuffer = generateParameterClass(	path,
										 			function.getPackageName(),
										 			name,
										 			parameter.getName(),
										 			parameter.getParameters(), new ArrayList<ComplexParameter>() );

			fileName = getUpperName(parameter.getName()) + ".java";
			FileSupport.writeTextFile(path, fileName, stringBuffer.toString() );
			formatCode(path, fileName);	
		}

		// The port type is written last. Its file name, getUpperName(name) + "_PortType.java",
		// matches the class name that generatePortTypeClass declares, because PROXY_FILE is
		// "PortType".
		stringBuffer = generatePortTypeClass(	path,
												function.getPackageName(),
												name,
												function );

		fileName = getUpperName(function.getName()) + "_" + PROXY_FILE + ".java";
		FileSupport.writeTextFile(path, fileName, stringBuffer.toString() );
		formatCode(path, fileName);
	}

	/**
	 * Writes the two base classes into the package given by name, using the same path derivation
	 * as generateProxy. Each generated port type extends the first class and each parameter class
	 * extends the second.
	 */
	public static void generateMainPortType( String path, String name) {

		StringBuffer out = new StringBuffer();
		out.append("package " + name + ";" + NL);
		out.append("import com.sap.conn.jco.JCoDestination;" + "\r\n");
		out.append("import com.sap.conn.jco.JCoException;" + "\r\n");
		out.append("public abstract class " + PROXY_FILE + " {" + "\r\n");
		out.append("protected JCoDestination destination = null;" + "\r\n");
		out.append("public " + PROXY_FILE + "(JCoDestination destination) {" + "\r\n");
		out.append("this.destination = destination;" + "\r\n");
		out.append("}" + "\r\n");
		out.append("" + "\r\n");
		// Execute takes and returns the common Parameters type. Each generated port type casts the
		// argument to its own input class and returns its own output class, both of which extend
		// Parameters.
		out.append("protected abstract Parameters execute(Parameters parameters) throws JCoException;" + "\r\n");
		out.append("" + "\r\n");
		out.append("}" + "\r\n");
		
		// The name serves both as the package declaration and, with dots turned into slashes, as
		// the directory.
		path = path + "/" + StringSupport.replaceCharacters(name, '.', '/');
		FileSupport.createDirectory(path);
		
		String fileName = PROXY_FILE + ".java"; 
		FileSupport.writeTextFile(path, fileName, out.toString() );
		formatCode(path, fileName);
		
		// Parameters has no members. It only gives input, output, structure and row classes a
		// common type for the execute signature.
		out = new StringBuffer();
		out.append("package " + name + ";" + NL);
		out.append("public class " + PARAMETER_FILE + " {" + "\r\n");
		out.append("}" + "\r\n");
		
		fileName = PARAMETER_FILE + ".java";
		FileSupport.writeTextFile(path, fileName, out.toString() );
		formatCode(path, fileName );
	}
	
	// -----------------------------------------------------------------------------------
	// PRIVATE SECTION
	// -----------------------------------------------------------------------------------
	
	private static StringBuffer generateParameterClass( String 						path,
														String 						packageName, 
														String 						name,
														String 						className,
														ArrayList<SimpleParameter> 	parameters,
														ArrayList<ComplexParameter> structures ) {
		// Builds, without writing, the source of one bean class. It holds a package line, an
		// optional Date import, a class extending name.Parameters, one field per simple parameter
		// and per structure, setters and getters, structure accessors and a toString. The caller
		// writes the returned buffer to a file whose name matches the class.
		StringBuffer out = new StringBuffer();
		out.append( "package " + packageName + ";" + NL );
		out.append( NL);
		// The scan stops at the first DATE parameter. java.util.Date is imported only when a Date
		// field will be emitted.
		boolean dateFound = false;
		for( SimpleParameter parameter : parameters ) {
			if ("DATE".equals( parameter.getType() ) ) {
				dateFound = true;
				break;
			}
		}
		if (dateFound) {
			out.append( "import java.util.Date;" + NL );
			out.append( NL);
		}	
		// The base class is written fully qualified, so no import of Parameters is needed here.
		// getUpperName gives back an already converted name unchanged, so callers may pass either
		// form.
		out.append( "public class " + getUpperName(className)  + " extends " + name + "." + PARAMETER_FILE + " {" + NL );
		
	    out.append(NL);

		// NUM becomes int and BCD BigDecimal, which keeps the decimals. Any type other than CHAR,
		// NUM, BCD and DATE is held as an Object, so every parameter gets a field, getter and setter.
		for( SimpleParameter parameter : parameters ) {
		    // These checks are separate ifs, but isObjectType is the complement of the other four,
		    // so each parameter gets exactly one field. Its initial value is an empty String, 0,
		    // BigDecimal.ZERO, the current time, or null for Object.
		    if ("CHAR".equals(parameter.getType())) {
				out.append("private String " + getLowerName(parameter.getName()) + " = new String();" + "  // " + parameter.getDescription() + NL);
		    }
		    if ("NUM".equals(parameter.getType())) {
				out.append("private int " + getLowerName(parameter.getName()) + " = 0;" + "  // " + parameter.getDescription() + NL);
		    }
		    if ("BCD".equals(parameter.getType())) {
				out.append("private java.math.BigDecimal " + getLowerName(parameter.getName()) + " = java.math.BigDecimal.ZERO;" + "  // " + parameter.getDescription() + NL);
		    }
		    if (isObjectType(parameter.getType())) {
				out.append("private Object " + getLowerName(parameter.getName()) + " = null;" + "  // " + parameter.getDescription() + NL);
		    }
		    if ("DATE".equals(parameter.getType())) {
				out.append("private Date " + getLowerName(parameter.getName()) + " = new Date();" + "  // " + parameter.getDescription() + NL);
		    }
		}

	    out.append(NL);
		
		// Each structure field starts as a new instance. The generated execute can call
		// get<Structure>() and setValue on it without first assigning one.
		for( ComplexParameter structure : structures) {
			out.append( "private " + getUpperName(structure.getName()) + " " + getLowerName(structure.getName()) + " = new " + getUpperName(structure.getName()) + "();" + "  // Structure " + NL );
		}

	    // A setter and then a getter are emitted for each parameter. A name such as "ORDER_ID"
	    // gives field "order_Id" and methods setOrder_Id and getOrder_Id. These are the exact
	    // names the port type calls, so both generators must derive names with the same helpers.
	    for( SimpleParameter parameter : parameters ) {
	    
	    // -----------------------------------------------------------------------------------
	    // SET
	    // -----------------------------------------------------------------------------------
		    out.append("/**" + NL);
		    out.append( " * Set: " + parameter.getDescription()  + NL);
		    out.append( " * " + NL);
		    out.append( " * @param " + getLowerName(parameter.getName()) + NL);
		    out.append( " */" + NL);
		    // The setter's argument type follows the same mapping as the field, so the JCo getter
		    // chosen later in execute matches it: getString gives String, getInt gives int.
		    if ("CHAR".equals(parameter.getType())) {
			    out.append("public void set" + getUpperName(parameter.getName()) + "(String " + getLowerName(parameter.getName()) + ") {" + "\r\n");
			    out.append("this." + getLowerName(parameter.getName()) + "=" + getLowerName(parameter.getName()) + ";" + "\r\n");
			    out.append("}" + NL); 
		    }
		    if ("NUM".equals(parameter.getType())) {
			    out.append("public void set" + getUpperName(parameter.getName()) + "(int " + getLowerName(parameter.getName()) + ") {" + "\r\n");
			    out.append("this." + getLowerName(parameter.getName()) + "=" + getLowerName(parameter.getName()) + ";" + "\r\n");
			    out.append("}" + NL); 
		    }
		    if ("BCD".equals(parameter.getType())) {
			    out.append("public void set" + getUpperName(parameter.getName()) + "(java.math.BigDecimal " + getLowerName(parameter.getName()) + ") {" + "\r\n");
			    out.append("this." + getLowerName(parameter.getName()) + "=" + getLowerName(parameter.getName()) + ";" + "\r\n");
			    out.append("}" + NL);
		    }
		    if (isObjectType(parameter.getType())) {
			    out.append("public void set" + getUpperName(parameter.getName()) + "(Object " + getLowerName(parameter.getName()) + ") {" + "\r\n");
			    out.append("this." + getLowerName(parameter.getName()) + "=" + getLowerName(parameter.getName()) + ";" + "\r\n");
			    out.append("}" + NL);
		    }
		    if ("DATE".equals(parameter.getType())) {
			    out.append("public void set" + getUpperName(parameter.getName()) + "(Date " + getLowerName(parameter.getName()) + ") {" + "\r\n");
			    out.append("this." + getLowerName(parameter.getName()) + "=" + getLowerName(parameter.getName()) + ";" + "\r\n");
			    out.append("}" + NL); 
		    }

	    // -----------------------------------------------------------------------------------
	    // GET
	    // -----------------------------------------------------------------------------------		    
	    out.append( NL );
	    out.append("/**" + NL);
	    out.append( " * Get: " + parameter.getDescription()  + NL);
	    out.append( " * " + NL);
	    out.append( " * return " + getLowerName(parameter.getName()) + NL);
	    out.append( " */" + NL);
	    // The getter's return type matches the field. The port type passes these values straight
	    // to JCo setValue.
	    if ("CHAR".equals(parameter.getType())) {
		    out.append("public String get" + getUpperName(parameter.getName()) + "() {" + "\r\n");
		    out.append("return " + getLowerName(parameter.getName()) + ";" + "\r\n");
		    out.append("}"+ NL); 
	    }
	    if ("NUM".equals(parameter.getType())) {
		    out.append("public int get" + getUpperName(parameter.getName()) + "() {" + "\r\n");
		    out.append("return " + getLowerName(parameter.getName()) + ";" + "\r\n");
		    out.append("}" + NL); 
	    }
	    if ("BCD".equals(parameter.getType())) {
		    out.append("public java.math.BigDecimal get" + getUpperName(parameter.getName()) + "() {" + "\r\n");
		    out.append("return " + getLowerName(parameter.getName()) + ";" + "\r\n");
		    out.append("}" + NL);
	    }
	    if (isObjectType(parameter.getType())) {
		    out.append("public Object get" + getUpperName(parameter.getName()) + "() {" + "\r\n");
		    out.append("return " + getLowerName(parameter.getName()) + ";" + "\r\n");
		    out.append("}" + NL);
	    }
	    if ("DATE".equals(parameter.getType())) {
		    out.append("public Date get" + getUpperName(parameter.getName()) + "() {" + "\r\n");
		    out.append("return " + getLowerName(parameter.getName()) + ";" + "\r\n");
		    out.append("}" + NL); 
	    }
		out.append(NL);
	    }
		
		out.append(NL);

		// -----------------------------------------------------------------------------------
		// SET & GET structures
		// -----------------------------------------------------------------------------------
	    for( ComplexParameter structure : structures) {
	    	// Each structure gets a getter and a setter with the structure's converted class name.
	    	// The input class's get<Structure>() is what the generated execute calls.
	    	out.append( "/**" + NL);
		    out.append( " * Provide the " + getUpperName(structure.getName()) + " structure." + NL );
		    out.append( " * @return The " + getUpperName(structure.getName()) + " structure." + NL );
			out.append( " */" + NL );
			out.append( "public " + getUpperName(structure.getName()) + " get" + getUpperName(structure.getName()) + "() {"+ NL );
			out.append( "\treturn " + getLowerName(structure.getName()) + ";" + NL );
			out.append( "}" + NL );
			out.append( NL );
			out.append( "/** Set the " + getUpperName(structure.getName()) + " structure." + NL );
			out.append( " * @param " + getLowerName(structure.getName()) + " The " + getUpperName(structure.getName()) + " structure" + NL );
			out.append( " */" + NL );
			out.append( "public void set" + getUpperName(structure.getName()) + "(" + getUpperName(structure.getName()) + " " + getLowerName(structure.getName()) + ") {" + NL );
			out.append( "\tthis." + getLowerName(structure.getName()) + " = " + getLowerName(structure.getName()) + ";" + NL );
			out.append( "}" + NL );
	    }
		out.append(NL);

	    
	    // -----------------------------------------------------------------------------------
	    // toSTRING
	    // -----------------------------------------------------------------------------------		    

	    out.append("@Override" + NL);
	    // toString lists the class name and each simple field as " name:[value]"; structure fields
	    // are not included. A class Zstruct_Head with order_Id 5 prints "Zstruct_Head [
	    // order_Id:[5]]".
	    out.append("public String toString() {" + "\r\n");
	    out.append("String out = new String();" + "\r\n");
	    out.append("out += \"" + getUpperName(className) + " [\";" + "\r\n");
	    for( SimpleParameter parameter : parameters ) {
		    out.append("out += \" " + getLowerName(parameter.getName()) + ":[\" + " + getLowerName(parameter.getName()) + " + \"]\";" + "\r\n");	    	
	    }
	    out.append("out += \"]\";" + "\r\n");	    	
	    out.append("return out;" + "\r\n");
	    out.append("}" + NL);	    	
	    out.append("}" + NL);

	    // Only the buffer is returned. Writing and formatting are left to generateProxy.
	    return out;
	}
	
	/**
	 * Builds the source of the function's port type class. It declares fields for the input and
	 * output objects, the JCo parameter lists and the function, plus one row list per complex
	 * parameter. It also emits list accessors, an execute that drives the whole SAP call, toString
	 * and XML getters. Callers of the generated class must run execute before toString shows
	 * values or any XML getter returns content.
	 */
	private static StringBuffer generatePortTypeClass( 	String path, 
									   					String packageName, 
									   					String name,
									   					Function function ) {
	 
		StringBuffer out = new StringBuffer();
		// The function's comment text becomes a Javadoc block placed ahead of the package
		// declaration.
		out.append( getJavaComment(function.getComment() ) );
		out.append( "package " + packageName + ";" + "\r\n");
		out.append( "" + "\r\n");
		out.append( "import java.util.ArrayList;" + "\r\n");
		// Importing name.Parameters lets the generated execute signature use the simple name
		// Parameters.
		out.append( "import " + name + "." + PARAMETER_FILE + ";"  + "\r\n");
		out.append( "import com.sap.conn.jco.JCoDestination;" + "\r\n");
		out.append( "import com.sap.conn.jco.JCoException;" + "\r\n");
		out.append( "import com.sap.conn.jco.JCoFunction;" + "\r\n");
		out.append( "import com.sap.conn.jco.JCoParameterList;" + "\r\n");
		
		// JCoStructure is imported only when execute will declare structure variables. JCoTable is
		// always imported.
		ArrayList<ComplexParameter> inputStructures = function.getInputStructures();
		if ( inputStructures.size() > 0 ) {
			out.append( "import com.sap.conn.jco.JCoStructure;" + "\r\n");
		}
		out.append( "import com.sap.conn.jco.JCoTable;" + "\r\n");
		out.append( "\r\n");
		out.append( "/**" + "\r\n");
		out.append( " * Access class for function " + getUpperName(function.getName()) + "\r\n");
		out.append( " *" + "\r\n");
		out.append( " * @author SAP Proxy Generator." + "\r\n");
		out.append( " */" + "\r\n");
		// The class extends name.PortType, which generateMainPortType writes. The constructor
		// hands the destination to super, which stores it in the protected field that execute
		// uses.
		out.append( "public class " + getUpperName(function.getName()) + "_PortType " + " extends " + name + "." + PROXY_FILE + "  {" + "\r\n");
		out.append( "" + "\r\n");

		String inputClassName = getUpperName(function.getName()) + "_Input";
		String inputObjectName = getLowerName(function.getName()) + "_Input";
		String outputClassName = getUpperName(function.getName()) + "_Output";
		String outputObjectName = getLowerName(function.getName()) + "_Output";
		
		// All these fields stay null until execute assigns them. toString checks the input and
		// output objects for null, but the XML getters read the JCo fields directly.
		out.append("private " + inputClassName + " " + inputObjectName + " = null;" + "\r\n");
		out.append("private " + outputClassName + " " + outputObjectName + " = null;" + "\r\n");
		out.append("private JCoParameterList inputParameterList = null;" + "\r\n");
		out.append("private JCoParameterList outputParameterList = null;" + "\r\n");
		out.append("private JCoParameterList tables =  null;" + "\r\n");
		out.append("private JCoFunction function = null;" + "\r\n");

		// Each complex parameter gets a list named getLowerName(name) + "_List", created empty.
		// Execute sends it as a table and replaces it with the rows returned.
		for( int i=0; i < function.getNumberOfComplexParameters(); i++ ) {
			ComplexParameter parameter = function.getComplexParameter(i);
			out.append("private ArrayList<" + getUpperName(parameter.getName()) + "> " + getLowerName(parameter.getName()) + "_List = new ArrayList<" + getUpperName(parameter.getName()) + ">();" +"\r\n");
		}
		out.append( "" + "\r\n");

		out.append( "/**" + "\r\n");
		out.append( " * Default constructor." + "\r\n");
		out.append( " *" + "\r\n");
		out.append( " * @param destination The SAP destination information." + "\r\n");
		out.append( " */" + "\r\n");
		out.append( "public " + getUpperName(function.getName()) + "_PortType (JCoDestination destination) {" + "\r\n");
		out.append( "super(destination);" + "\r\n");
		out.append( "}" + "\r\n");

		// -----------------------------------------------------------------------------------
		// Create the size/get/add functions to each table.
		// -----------------------------------------------------------------------------------
		for( int i=0; i < function.getNumberOfComplexParameters(); i++ ) {
			// Each table gets a size getter, a positional getter and an add method, all working on
			// the same list. get<Name>AtRow follows ArrayList.get, so an index outside 0 to size-1
			// throws.
			ComplexParameter parameter = function.getComplexParameter(i);
			String complexClassName = getUpperName(parameter.getName());
			String complexObjectName = getLowerName(parameter.getName());

			out.append( "/**" + "\r\n");
			out.append( " * Get the number of " + getUpperName(parameter.getName()) + " items." + "\r\n");
			out.append( " * @return The number of " + getUpperName(parameter.getName()) +  " item." + "\r\n");
			out.append( " */" + "\r\n");
			out.append( "public int get" + complexClassName + "Size() {" + "\r\n");
			out.append( "return " + complexObjectName + "_List.size();" + "\r\n");
			out.append( "}" + "\r\n");

			out.append( "/**" + "\r\n");
			out.append( " * Get a specific " + getUpperName(parameter.getName()) + "." + "\r\n");
			out.append( " * @param i The position requested." + "\r\n");
			out.append( " * @return The " + getUpperName(parameter.getName()) +  " at the position requested." + "\r\n");
			out.append( " */" + "\r\n");
			out.append( "public " + complexClassName + " get" + complexClassName + "AtRow(int i) {" + "\r\n");
			out.append( "return " + complexObjectName + "_List.get(i);" + "\r\n");
			out.append( "}" + "\r\n");

			out.append( "/**" + "\r\n");
			out.append( " * Add a " + getUpperName(parameter.getName()) + " item." + "\r\n");
			out.append( " * @param " + complexObjectName +" A " + getUpperName(parameter.getName()) + " to be added." + "\r\n");
			out.append( " */" + "\r\n");
			out.append( "public void add" + complexClassName + "(" + complexClassName + " " + complexObjectName +") {" + "\r\n");
			out.append( complexObjectName + "_List.add(" + complexObjectName + ");" + "\r\n");
			out.append( "}" + "\r\n");
		}
		
		//-----------------------------------------------------------------------------------
		// The execute function
		//-----------------------------------------------------------------------------------
		
		out.append( "/*" + "\r\n");
		// The @see target is built from name, so it points at the abstract execute in the base
		// class this port type extends.
		out.append( " * (non-Javadoc)" + "\r\n");
		out.append( " *" + "\r\n");
		out.append( " * @see " + name + "." + PROXY_FILE + "#execute(" + name + "." + PARAMETER_FILE + ")" + "\r\n");
		out.append( " */" + "\r\n");
		
		// Execute looks up the function, fills import structures, import fields and table rows,
		// and runs the call. It then rebuilds the output object and the row lists from the
		// results, in that order.
		out.append("public Parameters execute(Parameters parameters) throws JCoException" + "\r\n");
		out.append("{"+ "\r\n");
		
		// The function is looked up by its raw model name, not a converted one. If the repository
		// has no such function, the generated code throws a RuntimeException before any parameter
		// is touched.
		out.append("function = destination.getRepository().getFunction(\"" + function.getName() + "\");"+ "\r\n");
		out.append("if(function == null) {"+ "\r\n");
		out.append("throw new RuntimeException(\"" + function.getName() + " not found in SAP.\");" + "\r\n");
		out.append("}" + "\r\n");
		out.append("" + "\r\n");
		
		
		// The cast requires the caller to pass this function's input class. Any other Parameters
		// subclass fails here with a ClassCastException.
		out.append(inputObjectName + " = (" + inputClassName + ") parameters;" + "\r\n");
		out.append("" + "\r\n");				
		out.append("inputParameterList = function.getImportParameterList();" + "\r\n");

		out.append("" + "\r\n");
		if ( inputStructures.size() > 0 ) {
			for( ComplexParameter structure : inputStructures) {
				// Each import structure is fetched by its raw name. Its fields are then set by
				// position from the matching structure object held by the input object.
				out.append( "JCoStructure " + getLowerName(structure.getName()) + "Structure = function.getImportParameterList().getStructure(\"" + structure.getName() + "\");" + NL );
				out.append( getUpperName(structure.getName()) + " " + getLowerName(structure.getName()) + " = " + inputObjectName + ".get" + getUpperName(structure.getName()) + "();" + NL );			
				
				ArrayList<SimpleParameter> parameters = structure.getParameters();
				for(SimpleParameter parameter : parameters) {
					// Positions come from the model's getPosition. Values are therefore assigned
					// by index within the JCo structure, not by field name.
					out.append(getLowerName(structure.getName()) +  "Structure.setValue(" + parameter.getPosition() + ", " + getLowerName(structure.getName()) + ".get" + getUpperName(parameter.getName()) + "());" + "\r\n");	
				}
			}
		}

		out.append("" + "\r\n");				
		ArrayList<SimpleParameter> inputFields = function.getInputParameters();
		for(SimpleParameter parameter : inputFields) {
			// Simple import fields are set by index in the import parameter list. The description
			// trails each line as a comment in the generated source.
			out.append("inputParameterList.setValue(" + parameter.getPosition() + ", " + inputObjectName + ".get" + getUpperName(parameter.getName()) + "()); // " + parameter.getDescription() + "\r\n");	
		}

		out.append("" + "\r\n");				
		out.append("tables = function.getTableParameterList();"+ "\r\n");
		
		// -----------------------------------------------------------------------------------
		// Append the additional tables.
		// -----------------------------------------------------------------------------------
		for( int i=0; i < function.getNumberOfComplexParameters(); i++ ) {
			ComplexParameter complex = function.getComplexParameter(i);
			// A table is filled only when its list has rows. An empty list leaves the JCo table
			// exactly as getTableParameterList returned it.
			out.append("if (!" + getLowerName(complex.getName()) + "_List.isEmpty()) {" + "\r\n");
			out.append("" + "\r\n");
			out.append("JCoTable " + getLowerName(complex.getName()) + "_Table = tables.getTable(" + complex.getPosition() + ");" + "\r\n");
			out.append("" + "\r\n");
			out.append("for (" + getUpperName(complex.getName()) + " " + getLowerName(complex.getName()) + "_Item: " + getLowerName(complex.getName()) + "_List) {" + "\r\n");
			// appendRow adds a row and makes it current, so the setValue calls that follow write
			// into that new row.
			out.append(getLowerName(complex.getName()) + "_Table.appendRow();" + "\r\n");
			
			ArrayList<SimpleParameter> parameters = complex.getParameters();
			for(SimpleParameter parameter : parameters) {
				out.append(getLowerName(complex.getName()) + "_Table.setValue(" + parameter.getPosition() + ", " + getLowerName(complex.getName()) + "_Item.get" + getUpperName(parameter.getName()) + "());" + "\r\n");	
			}
			out.append("}"+ "\r\n");
			out.append("" + "\r\n");
			out.append("}");
			out.append("\r\n");
		}
		
		// -----------------------------------------------------------------------------------
		// Execute the function.
		// -----------------------------------------------------------------------------------

		out.append("" + "\r\n");
		// Every import value and table row must be set before this call. Exports and tables are
		// read only after it.
		out.append("function.execute(destination);" + "\r\n");
		out.append("" + "\r\n");
		
		// -----------------------------------------------------------------------------------
		// The export (Output parameters)
		// -----------------------------------------------------------------------------------

		ArrayList<SimpleParameter> outputFields = function.getOutputParameters();
		// With no exports, outputParameterList is never assigned. Execute then returns whatever
		// the output field holds, which is null on the first call.
		if ( outputFields.size() > 0 ) {
			out.append("outputParameterList = function.getExportParameterList();"+ "\r\n");
			out.append("" + "\r\n");			
		
			out.append(outputObjectName + " = new " + outputClassName + "();" + "\r\n");			
			for( int i=0; i < outputFields.size(); i++ ) {
				SimpleParameter parameter = outputFields.get(i);
				// Stays "Value" for a type other than CHAR, NUM, BCD or DATE, which makes the
				// generated call "getValue(...)", read into the Object field.
				String type = "Value";
				
				// The chosen word completes a JCo getter name: getString, getInt, getBigDecimal or
				// getDate. Their return types match the setter argument types that
				// generateParameterClass emits for CHAR, NUM, BCD and DATE.
				if ("CHAR".equals(parameter.getType())) {
					type = "String";
				}
				if ("NUM".equals(parameter.getType())) {
					type = "Int";
				}
				if ("BCD".equals(parameter.getType())) {
					type = "BigDecimal";
				}
				if ("DATE".equals(parameter.getType())) {
					type = "Date";
				}
				
				// Export values are read by getPosition(), as inputs are: the index in the whole
				// export list, structures included.
				out.append(outputObjectName + ".set" + getUpperName(parameter.getName()) + "(outputParameterList.get" + type + "("+ parameter.getPosition() + "));" +" // " + parameter.getDescription() + "\r\n");
			}
			out.append( "\r\n" );
		}
		
		// -----------------------------------------------------------------------------------
		// Read the tables fields.
		// -----------------------------------------------------------------------------------
		for( int i=0; i < function.getNumberOfComplexParameters(); i++ ) {
			ComplexParameter complex = function.getComplexParameter(i);
			// Every table is read back after the call, including those that were not sent. The
			// earlier x_Table declaration lives inside the if block, so declaring it again here at
			// method scope compiles.
			out.append("JCoTable " + getLowerName(complex.getName()) + "_Table = tables.getTable(" + complex.getPosition() + ");" + "\r\n");
			// The table comes back whole, sent rows included, so it replaces the list rather than
			// adding to the rows that were sent.
			out.append(getLowerName(complex.getName()) + "_List = new ArrayList<" + getUpperName(complex.getName()) + ">();" + "\r\n");
			// setRow moves the table cursor, so each getter with a position reads from row i. A
			// new row object is built and added for every row.
			out.append("for (int i = 0; i < " + getLowerName(complex.getName()) + "_Table.getNumRows(); i++) {" + "\r\n");			
			out.append(getLowerName(complex.getName()) + "_Table.setRow(i);" + "\r\n");
			out.append( getUpperName(complex.getName()) + " row = new " + getUpperName(complex.getName()) + "();" + "\r\n");
			
			ArrayList<SimpleParameter> parameters = complex.getParameters();
			for(int j =0; j < parameters.size(); j++) {
				SimpleParameter parameter = parameters.get(j);
				String type = "Value";
				
				if ("CHAR".equals(parameter.getType())) {
					type = "String";
				}
				if ("NUM".equals(parameter.getType())) {
					type = "Int";
				}
				if ("BCD".equals(parameter.getType())) {
					type = "BigDecimal";
				}
				if ("DATE".equals(parameter.getType())) {
					type = "Date";
				}
				
				// Row fields are read with the same type mapping as exports, by position in the
				// table's row.
				out.append("row.set" + getUpperName(parameter.getName()) + "(" + getLowerName(complex.getName()) + "_Table.get" + type + "(" + parameter.getPosition() + "));" +" // " + parameter.getDescription() + "\r\n");					
			}
			out.append( getLowerName(complex.getName()) + "_List.add(row);" + "\r\n");
			out.append("}");
		}
		
		// -----------------------------------------------------------------------------------
		// Return the output data.
		// -----------------------------------------------------------------------------------
		out.append("\r\n");
		// The output object is returned as Parameters. Callers cast it back to the function's
		// output class to reach the export getters.
		out.append("return " + outputObjectName + ";"+ "\r\n");
		out.append("\r\n");
		out.append("}" + "\r\n");
		
		// -----------------------------------------------------------------------------------
		// Set and get functions.
		// -----------------------------------------------------------------------------------

		for( int i=0; i < function.getNumberOfComplexParameters(); i++ ) {
			// The list getter hands out the list object itself and the setter stores the given
			// list directly. Changes made through either reference affect what the next execute
			// sends.
			ComplexParameter complex = function.getComplexParameter(i);
			out.append( "/**" + "\r\n");
			out.append( " * Provide the list of " + getUpperName(complex.getName()) + " items." + "\r\n");
			out.append( " * @return The list of " + getUpperName(complex.getName()) +  " items." + "\r\n");
			out.append( " */" + "\r\n");
			out.append( "public ArrayList<" + getUpperName(complex.getName()) + "> get" + getUpperName(complex.getName()) + "_List() {" + "\r\n");
			out.append( "return " + getLowerName(complex.getName()) + "_List;" + "\r\n");
			out.append( "}" + "\r\n");

			out.append( "/**" + "\r\n");
			out.append( " * Set the list of " + getUpperName(complex.getName()) + " items." + "\r\n");
			out.append( " * @param " + getLowerName(complex.getName()) + "_List The list of " +
					getUpperName(complex.getName()) + " items." + "\r\n");
			out.append( " */" + "\r\n");
			out.append( "public void set" + getUpperName(complex.getName()) + "_List(ArrayList<" +
					getUpperName(complex.getName()) + "> " + getLowerName(complex.getName()) + "_List) {" + "\r\n");
			out.append( "this." + getLowerName(complex.getName()) + "_List = " + getLowerName(complex.getName()) + "_List;" + "\r\n");
			out.append( "}" + "\r\n");
			out.append( "" + "\r\n");
		}

		for( int i=0; i < function.getNumberOfComplexParameters(); i++ ) {
			// add<Name>Item appends to the same list as add<Name> emitted earlier. The different
			// suffix keeps the two methods from clashing.
			ComplexParameter complex = function.getComplexParameter(i);
			out.append( "/**" + "\r\n");
			out.append( " * Add a " + getUpperName(complex.getName()) + " element to the list." + "\r\n");
			out.append( " * @param " + getLowerName(complex.getName()) + "_Item The " + getUpperName(complex.getName()) + " element." + "\r\n");
			out.append( " */" + "\r\n");
			out.append( "public void add" + getUpperName(complex.getName()) + "Item(" +
					getUpperName(complex.getName()) + " " + getLowerName(complex.getName()) + "_Item)" + "\r\n");
			
			out.append( "{" + "\r\n");
			out.append( getLowerName(complex.getName()) + "_List.add(" + getLowerName(complex.getName()) + "_Item);" + "\r\n");
			out.append( "}" + "\r\n");
			
			out.append( "" + "\r\n");
		}

		// -----------------------------------------------------------------------------------
		// toString()
		// -----------------------------------------------------------------------------------
		out.append("@Override" + "\r\n");
		out.append("public String toString() {" + "\r\n");
		out.append("String out = new String();" + "\r\n");
	    // The escaped "\\n" here becomes a \n escape inside the generated string literal, so each
	    // section starts on a new line at run time.
	    out.append("out += \"" + getUpperName(function.getName()) + "_PortType\\n\";" + "\r\n");	 
		out.append("out += \"Import Parameters\\n\";" + "\r\n");	    	

	    // The input and output objects are null until execute runs, so their values are listed
	    // only once they exist.
	    out.append("if (" + inputObjectName + " != null) {" + "\r\n");
	    for( SimpleParameter parameter : function.getInputParameters() ) {
		    out.append("out += \"     " + getLowerName(parameter.getName()) + ":[\" + " + inputObjectName + ".get" + getUpperName(parameter.getName()) + "() + \"]\\n\";" + "\r\n");
	    }
	    out.append("}" + "\r\n");
	    
		out.append("out += \"Export Parameters\\n\";" + "\r\n");	    	
	    out.append("if (" + outputObjectName + " != null) {" + "\r\n");
	    for( SimpleParameter parameter : function.getOutputParameters() ) {
		    out.append("out += \"     " + getLowerName(parameter.getName()) + ":[\" + " + outputObjectName + ".get" + getUpperName(parameter.getName()) + "() + \"]\\n\";" + "\r\n");
	    }
	    out.append("}" + "\r\n");

		out.append("out += \"Tables\\n\";" + "\r\n");	
	    for( int i=0; i < function.getNumberOfComplexParameters(); i++ ) {
	    	ComplexParameter complex = function.getComplexParameter(i);
	    	out.append( "" + "\r\n");
			// Table rows are listed through each row class's own toString, one row per line.
			out.append("for (" + getUpperName(complex.getName()) + " " + getLowerName(complex.getName()) + "_Item: " + getLowerName(complex.getName()) + "_List) {" + "\r\n");
			out.append("out += " + getLowerName(complex.getName()) + "_Item.toString() + \"\\n\";" + "\r\n");
			out.append("}" + "\r\n");
			out.append("" + "\r\n");
	    }
	    
		out.append("return out;" + "\r\n");
		out.append("}" + "\r\n");
		out.append("" + "\r\n");
		
		// -----------------------------------------------------------------------------------
		// XML functions.
		// -----------------------------------------------------------------------------------

		out.append( "/**" + "\r\n");
		out.append( " * Convert the inputParameterList into a XML content." + "\r\n");
		out.append( " * @return The content in XML format." + "\r\n");
		out.append( " */" + "\r\n");
		out.append( "public String getInputXML(){" + "\r\n");
		// The four XML getters delegate to JCo toXML on fields that execute assigns. Each needs
		// execute to have run first, and getOutputXML also needs the function to have exports.
		out.append( "return inputParameterList.toXML();" + "\r\n");
		out.append( "}" + "\r\n");
		out.append( "" + "\r\n");

		out.append( "/**" + "\r\n");
		out.append( " * Convert the outputParameterList into a XML content." + "\r\n");
		out.append( " * @return The content in XML format." + "\r\n");
		out.append( " */" + "\r\n");
		out.append( "public String getOutputXML(){" + "\r\n");
		out.append( "return outputParameterList.toXML();" + "\r\n");
		out.append( "}" + "\r\n");
		out.append( "" + "\r\n");

		out.append( "/**" + "\r\n");
		out.append( " * Convert the tables into a XML content." + "\r\n");
		out.append( " * @return The content in XML format." + "\r\n");
		out.append( " */" + "\r\n");
		out.append( "public String getTablesXML(){" + "\r\n");
		out.append( "return tables.toXML();" + "\r\n");
		out.append( "}" + "\r\n");
		out.append( "" + "\r\n");

		out.append( "/**" + "\r\n");
		out.append( " * Convert the function into a XML content." + "\r\n");
		out.append( " * @return The content in XML format." + "\r\n");
		out.append( " */" + "\r\n");
		out.append( "public String getFunctionXML(){" + "\r\n");
		out.append( "return function.toXML();" + "\r\n");
		out.append( "}" + "\r\n");
		
		out.append("}" + "\r\n");

		return out;
	}
	
	
	/**
	 * Splits the text on CRLF and prefixes each piece with " * ", wrapping the result in a Javadoc
	 * block. Text with only LF line breaks stays as one line.
	 */
	private static String getJavaComment( String text ) {
		StringBuffer out = new StringBuffer();
		
		out.append("/**" + "\r\n");
		
		String lines[] = StringSupport.breakContentBasedOnDelimiter( text, "\r\n");
		for(int i=0; i < lines.length; i++ ) {
			out.append(" * " + lines[i] + "\r\n");
		}
		
		out.append(" */" + "\r\n");
		return out.toString();		
	}
	
	/**
	 * Upper-cases the first character and any character right after an underscore. Every other
	 * character is lower-cased and underscores are kept, so "ORDER_ID" gives "Order_Id" and
	 * "MATNR" gives "Matnr". An empty name throws StringIndexOutOfBoundsException at charAt(0).
	 */
	private static String getUpperName( String name ) {
		String className = new String();

		className += Character.toUpperCase( name.charAt(0) );
		boolean nextIsUpper = false;
		
		for( int i = 1; i < name.length(); i++ ) {
			if ( nextIsUpper ) {
				className += Character.toUpperCase( name.charAt(i) );
			} else {
				className += Character.toLowerCase( name.charAt(i) );
			}
			// The flag is cleared on each step, so only the one character after an underscore is
			// raised. In "A__B" the second underscore sets the flag again and "B" stays upper
			// case.
			nextIsUpper = false; 
			if ('_'==name.charAt(i)) {
				nextIsUpper = true;
			}
		}
		return className;
	}

	/**
	 * Same as getUpperName except that the first character is lower-cased, so "ORDER_ID" gives
	 * "order_Id". Fields and arguments use this form and class and method names use the other.
	 */
	private static String getLowerName( String name ) {
		String className = new String();

		className += Character.toLowerCase( name.charAt(0) );
		boolean nextIsUpper = false;
		
		for( int i = 1; i < name.length(); i++ ) {
			if ( nextIsUpper ) {
				className += Character.toUpperCase( name.charAt(i) );
			} else {
				className += Character.toLowerCase( name.charAt(i) );
			}
			nextIsUpper = false; 
			if ('_'==name.charAt(i)) {
				nextIsUpper = true;
			}
		}
		return className;
	}

	/**
	 * CHAR, NUM, BCD and DATE have Java types of their own. A field of any other SAP type, such as
	 * INT or a nested structure, is held as an Object.
	 */
	private static boolean isObjectType( String type ) {
		// A null type equals none of the four names, so it counts as an Object type, and the
		// parameter gets an Object field and getValue in execute.
		return !"CHAR".equals(type) && !"NUM".equals(type) && !"BCD".equals(type) && !"DATE".equals(type);
	}
	

    /**
     * Starts uncrustify with config ben.cfg on the written file and neither waits for the process
     * nor reads its output, so formatCode may return before the file is reformatted. An
     * IOException, for example when the program cannot be started, goes to
     * ExceptionSupport.handleException, and generation then continues with the unformatted file.
     */
    public static void formatCode(String directory, String name) {
    	String command = "uncrustify --replace --no-backup -c ben.cfg " + FileSupport.getFileName(directory, name);
        try {
            Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            ExceptionSupport.handleException(e);
        }
    }
    
}
